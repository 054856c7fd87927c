/*
 * Calls one callback URL of an ad (one work per ad id and callback tag) and, as the callback asks,
 * queues a report of the outcome for the ad server. A failed call is retried until the callback's
 * try count is spent; its failure is reported once, on the last attempt.
 */
package ir.tapsell.mediation.billboard.tasks

import android.content.Context
import androidx.work.WorkerParameters
import app.billboard.fetchAd
import app.logging.AppLog
import app.scheduler.TaskResult
import com.google.android.gms.internal.auth.j
import com.google.android.gms.internal.auth.o_2
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask

class CallbackCallerTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("CallbackCaller", context, workerParameters) {

    override suspend fun doWork(): TaskResult {
        val adId = inputData.getString("input-data-ad-id")!!
        val tag = inputData.getString("input-data-tag")!!
        val url = inputData.getString("input-data-url")!!
        return j.z().fetchAd(url).fold(
            onSuccess = {
                if (inputData.getBoolean("input-data-success-report", false)) {
                    o_2.R().addReport(UrlCallbackReport(adId, tag, true))
                }
                TaskResult.Success
            },
            onFailure = { error ->
                AppLog.logger.warn("Billboard", "Callback", "Failure trying to call a callback url.", "Url" to url, "Error" to error.message)
                val maxAttempts = inputData.getInt("%max_attempts_count", -1)
                if (maxAttempts in 1..runAttemptCount + 1 && inputData.getBoolean("input-data-failure-report", false)) {
                    o_2.R().addReport(UrlCallbackReport(adId, tag, false, error.message))
                }
                TaskResult.Retry
            }
        )
    }
}
