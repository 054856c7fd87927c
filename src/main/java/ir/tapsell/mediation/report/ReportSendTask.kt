/*
 * Posts the queued reports to the report endpoint with the device's time facts as headers
 * (SendReportsTask). On success ActionLambda kind 17 logs their count per kind and runs
 * ReportCleanupLambda kind 1, which takes the sent reports off the queue and ends the run; a refused
 * post goes to RetryLambda kind 1, which retries the task.
 */
package ir.tapsell.mediation.report

import adnetwork.state.RegistryProvider
import android.content.Context
import androidx.work.WorkerParameters
import app.billboard.ActionLambda
import app.billboard.ReportCleanupLambda
import app.billboard.RetryLambda
import app.bootstrap.SdkComponentRegistry
import app.logging.AppLog
import app.reporting.ReportTracker
import app.scheduler.TaskCallbacks
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediator.RewardedAdProvider
import reports.SendReportsTask

class ReportSendTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("ReportSend", context, workerParameters) {

    override fun runTask(courier: TaskCallbacks) {
        val mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider?
        if (mediator == null) {
            courier.onFailure()
            return
        }
        val store = mediator.reportStore
        val reports = store.reportQueue.toList()
        if (reports.isEmpty()) {
            courier.onSuccess()
            return
        }
        val onResult = RetryLambda(courier, 1)
        CoroutineScope(Dispatchers.IO).launch {
            val sent = try {
                SendReportsTask(reports, null).invoke(this)
                true
            } catch (e: Exception) {
                AppLog.logger.warn("Mediator", "Report", "Error sending reports", e)
                false
            }
            if (sent) {
                ActionLambda(reports, 17, ReportCleanupLambda(store, reports, ReportTracker { onResult(true) }, 0, 1)).invoke()
            } else {
                onResult(false)
            }
        }
    }
}
