/*
 * Posts the queued callback reports (CallbackReportQueue, o_2.R()) to the ad server. On success
 * the sent reports leave the queue; otherwise the task is retried.
 */
package ir.tapsell.mediation.billboard.tasks

import android.content.Context
import androidx.work.WorkerParameters
import app.bootstrap.PersistedList
import app.logging.AppLog
import app.scheduler.TaskResult
import com.google.android.gms.internal.auth.j
import com.google.android.gms.internal.auth.o_2
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask

/**
 * Copies the queue so the post and the later removal cover the same reports; a report queued while
 * the request is in flight is not in the copy and waits for the next run.
 */
class CallbackReportSendTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("CallbackReportSend", context, workerParameters) {

    override suspend fun doWork(): TaskResult {
        @Suppress("UNCHECKED_CAST")
        val queue = o_2.R().reports as PersistedList<UrlCallbackReport>
        val reports = queue.toList()
        if (reports.isEmpty()) return TaskResult.Success
        // Blocks this IO coroutine until the answer comes; a network error makes execute throw,
        // and CoroutineTapsellTask then ends the task as a failure, not a retry.
        val response = j.z().reportApi.reportCallbacks(reports).execute()
        // Any non-2xx answer leaves every queued report in place, so the retried run posts them
        // again.
        if (!response.isSuccessful) {
            AppLog.logger.info("Billboard", "Callback", "Scheduling a retry for sending callback reports due to failure.")
            return TaskResult.Retry
        }
        queue.removeAll(reports)
        AppLog.logger.debug("Billboard", "Callback", "Callback reports were successfully sent.", "Count" to reports.size)
        return TaskResult.Success
    }
}
