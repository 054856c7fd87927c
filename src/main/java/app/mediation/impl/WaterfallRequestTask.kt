/*
 * Fetches the waterfall of a zone for a request and hands it to the waterfall manager: cached for
 * the zone, it releases the requests waiting on it. A failed fetch is logged and retried.
 */
package app.mediation.impl

import adnetwork.state.RegistryProvider
import android.content.Context
import androidx.work.WorkerParameters
import app.bootstrap.SdkComponentRegistry
import app.logging.AppLog
import app.scheduler.TaskResult
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.network.model.WaterfallRequest
import mediator.RewardedAdProvider

class WaterfallRequestTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("WaterfallRequest", context, workerParameters) {

    override suspend fun doWork(): TaskResult {
        // A null component ends the work as Failure, with no retry. The same holds at the next two
        // lines for a missing zone_id or request_id, since running again with the same input data
        // cannot supply them.
        val mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider?
            ?: return TaskResult.Failure
        val zoneId = inputData.getString("zone_id") ?: return TaskResult.Failure
        val requestId = inputData.getString("request_id") ?: return TaskResult.Failure
        // execute runs the HTTP call synchronously on the worker's thread, passing the application
        // id, request id and zone id.
        val response = mediator.configRepository.apiService
            .requestWaterfall(SdkComponentRegistry.getApplicationId(), requestId, zoneId, WaterfallRequest())
            .execute()
        val body = response.body()
        // A non-2xx answer and a 2xx answer with an empty body are treated alike: logged with the
        // HTTP code and retried under the spec's backoff.
        if (!response.isSuccessful || body == null) {
            AppLog.logger.error(
                "Mediator", "Waterfall", "Error trying to fetch zoneId waterfall",
                "zoneId" to zoneId, "code" to response.code()
            )
            return TaskResult.Retry
        }
        val waterfall = Waterfall(body.id, zoneId, body.adType(), mediator.configRepository.convertToAdConfigs(body.items()))
        AppLog.logger.info(
            "Mediator", "Waterfall", "New waterfall was fetched",
            "zoneId" to zoneId, "waterfall" to waterfall.d.map { it.adNetwork }
        )
        val manager = mediator.waterfallRepository
        // The waterfall is stored before the pending completion fires, so whatever resumes on
        // complete() finds it in waterfalls. remove makes each completion fire once, and a zone
        // with no waiter is skipped.
        manager.waterfalls[zoneId] = waterfall
        manager.pendingCompletions.remove(zoneId)?.complete()
        return TaskResult.Success
    }
}
