/*
 * Keeps the latest waterfall of each zone and the requests waiting for a zone's first one
 * (WorkActionRunner kind 2 parks them); fetch gets a zone's waterfall anew.
 */
package app.waterfall

import adnetwork.state.AdNetworkConfigRepository
import app.bootstrap.SdkComponentRegistry
import app.bootstrap.CoreLifecycle
import app.bootstrap.JsonObjectWrapper
import app.json.DeferredAction
import app.bootstrap.StoredMap
import app.common.AdHolder
import app.logging.AppLog
import app.work.ResourceProvider
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.network.model.WaterfallRequest

class WaterfallRepository internal constructor(
    val settings: JsonObjectWrapper,
    val taskScheduler: CoreLifecycle,
    val taskRunner: ResourceProvider,
    private val mapper: AdNetworkConfigRepository
) {
    val waterfalls: MutableMap<String, Waterfall> = LinkedHashMap()
    val pendingCompletions: MutableMap<String, DeferredAction> = LinkedHashMap()
    /** The default waterfall of each zone, kept in the SDK's storage. */
    val defaultWaterfalls: StoredMap<Waterfall> by lazy {
        AdHolder.coreComponent!!.getStorage().createStoredMap("default_waterfalls", Waterfall::class.java)
    }

    /** Fetches the zone's waterfall, caches it and releases the requests waiting on the zone. */
    fun fetch(zoneId: String, requestId: String) {
        try {
            val response = mapper.apiService
                .requestWaterfall(SdkComponentRegistry.getApplicationId(), requestId, zoneId, WaterfallRequest())
                .execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                throw TapsellException("Error fetching zone waterfall: ${response.code()} - ${response.message()}")
            }
            val waterfall = Waterfall(body.id, zoneId, body.adType(), mapper.convertToAdConfigs(body.items()))
            AppLog.logger.info(
                "Mediator", "Waterfall", "New waterfall was fetched",
                "zoneId" to zoneId, "waterfall" to waterfall.d.map { it.adNetwork }
            )
            waterfalls[zoneId] = waterfall
            pendingCompletions.remove(zoneId)?.complete()
        } catch (e: Exception) {
            AppLog.logger.error("Mediator", "Waterfall", "Error trying to fetch zoneId waterfall", e, "zoneId" to zoneId)
        }
    }
}
