/*
 * Handles a freshly fetched waterfall for one zone: it logs the waterfall, caches it, releases
 * anything waiting on that zone, and then notifies the listener.
 */
package adnetwork.state

import app.waterfall.WaterfallRepository as ServiceFactory
import app.bootstrap.WaterfallCache
import app.json.DeferredAction
import app.logging.AppLog
import ir.tapsell.mediation.ad.waterfall.Waterfall
import app.scheduler.TaskCallbacks as o_2
import java.util.LinkedHashMap

internal class WaterfallFetchHandler(
    private val zoneId: String,
    private val owner: ServiceFactory,
    private val listener: o_2,
) : (Waterfall) -> Unit {
    override fun invoke(waterfall: Waterfall) {
        AppLog.logger.info(
            "Mediator",
            "Waterfall",
            "New waterfall was fetched",
            "zoneId" to zoneId,
            "waterfall" to waterfall.d.map { config -> config.adNetwork },
        )
        // The waterfall is cached before the pending completion fires, so anything resumed by it
        // finds the waterfall in the cache. A zone with no pending entry simply skips the
        // completion.
        with(owner) {
            (waterfalls as WaterfallCache).put(zoneId, waterfall)
            @Suppress("UNCHECKED_CAST")
            (pendingCompletions as LinkedHashMap<String, DeferredAction>)[zoneId]
                ?.complete()
        }
        listener.onSuccess()
    }
}
