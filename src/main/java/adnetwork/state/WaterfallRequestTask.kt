/*
 * The mediator's waterfall request task (ReportJob.WATERFALL_REQUEST, which DispatchLambda kind 2
 * submits while mediation is enabled and no waterfall is cached): fetches the app's default
 * waterfalls off the main thread and hands each zone's to WaterfallFetchHandler, which caches it
 * and ends the task with success; an error retries the task.
 */
package adnetwork.state

import android.content.Context
import androidx.work.WorkerParameters
import app.bootstrap.AsyncRunner
import app.bootstrap.SdkComponentRegistry
import app.logging.AppLog
import app.scheduler.TaskCallbacks
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.network.model.WaterfallRequest
import mediator.RewardedAdProvider

class WaterfallRequestTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("WaterfallRequest", context, workerParameters) {

    override fun runTask(courier: TaskCallbacks) = AsyncRunner.execute {
        val mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider?
            ?: return@execute courier.onFailure()
        val mapper = mediator.configRepository
        try {
            val response = mapper.apiService
                .getDefaultWaterfall(SdkComponentRegistry.getApplicationId(), WaterfallRequest()).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                AppLog.logger.warn("Mediator", "Waterfall", "Error fetching default waterfall: ${response.code()} - ${response.message()}")
                return@execute courier.onRetry()
            }
            if (body.isEmpty()) courier.onSuccess()
            body.forEach { (zoneId, item) ->
                val waterfall = Waterfall(item.id, zoneId, item.adType(), mapper.convertToAdConfigs(item.items()))
                WaterfallFetchHandler(zoneId, mediator.waterfallRepository, courier).invoke(waterfall)
            }
        } catch (e: Exception) {
            AppLog.logger.error("Mediator", "Waterfall", "Error trying to fetch default waterfall", e)
            courier.onRetry()
        }
    }
}
