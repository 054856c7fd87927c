/*
 * Posts the queued reports to the report endpoint with the device's time facts as headers. On
 * success the sent reports leave the queue and their count per kind is logged; otherwise the task
 * is retried.
 */
package ir.tapsell.mediation.report

import adnetwork.state.RegistryProvider
import android.content.Context
import androidx.work.WorkerParameters
import app.bootstrap.ComponentRegistry2
import app.logging.AppLog
import app.scheduler.TaskResult
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import mediator.RewardedAdProvider

class ReportSendTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("ReportSend", context, workerParameters) {

    override suspend fun doWork(): TaskResult {
        val mediator = ComponentRegistry2.getComponent(RewardedAdProvider::class.java) as RegistryProvider?
            ?: return TaskResult.Failure
        val store = mediator.reportStore
        val reports = store.g.toList()
        if (reports.isEmpty()) return TaskResult.Success
        val time = store.e.K()
        val response = mediator.configRepository.apiService.reportEvents(
            time.time, time.ntpTime, time.googleNtpTime, time.timezone, time.autoTimeZone, time.autoTime,
            ComponentRegistry2.getApplicationId(), reports
        ).execute()
        if (!response.isSuccessful) {
            AppLog.logger.warn("Mediator", "Report", "Error sending reports: ${response.code()} - ${response.message()}")
            return TaskResult.Retry
        }
        store.g.removeAll(reports)
        AppLog.logger.info(
            "Mediator", "Report", "Reports were successfully sent.",
            "Count" to reports.groupBy { it::class.simpleName }.mapValues { it.value.size }
        )
        return TaskResult.Success
    }
}
