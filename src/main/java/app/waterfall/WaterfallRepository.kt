/*
 * Keeps the latest waterfall of each zone. A rewarded request starts at once from the cached
 * waterfall, or waits for its zone's fetch; every request fetches the zone's waterfall anew once
 * the SDK is ready, so the next request uses the fresh one.
 */
package app.waterfall

import adnetwork.state.AdNetworkConfigRepository
import app.bootstrap.AsyncRunner
import app.bootstrap.ComponentRegistry2
import app.bootstrap.CoreLifecycle
import app.bootstrap.JsonObjectWrapper
import app.json.DeferredAction
import app.logging.AppLog
import app.mediation2.RequestStarter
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

    fun request(zoneId: String, requestId: String, starter: RequestStarter) {
        val cached = waterfalls[zoneId]
        if (cached != null) {
            starter.b(cached)
        } else {
            AppLog.logger.warn(
                "Mediator", "Waterfall", "No waterfall was available in cache for requested zone id",
                "zoneId" to zoneId, "requestId" to requestId
            )
            pendingCompletions.getOrPut(zoneId) { DeferredAction() }.runWhenDone { waterfalls[zoneId]?.let { starter.b(it) } }
        }
        taskScheduler.readyActions.runWhenDone { AsyncRunner.execute { fetch(zoneId, requestId) } }
    }

    private fun fetch(zoneId: String, requestId: String) {
        try {
            val response = mapper.apiService
                .requestWaterfall(ComponentRegistry2.getApplicationId(), requestId, zoneId, WaterfallRequest())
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
