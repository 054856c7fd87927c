/*
 * Posts the billboard events still pending (o_2.S()) to the ad server in one batch. The sent events
 * leave the store; a failed post is retried, up to the spec's retry count.
 */
package ir.tapsell.mediation.billboard.ad.event

import android.content.Context
import androidx.work.WorkerParameters
import app.billboard.SendEventsJob
import app.logging.AppLog
import app.scheduler.TaskResult
import com.google.android.gms.internal.auth.j
import com.google.android.gms.internal.auth.o_2
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask

class EventPosterTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("EventPoster", context, workerParameters) {

    override suspend fun doWork(): TaskResult {
        val pending = o_2.S()
        val events = pending.toList()
        return SendEventsJob(j.z(), events).send().fold(
            onSuccess = {
                pending.removeAll(events)
                AppLog.logger.debug("Billboard", "Event", "Events were successfully sent.", "Count" to events.size)
                TaskResult.Success
            },
            onFailure = { error ->
                AppLog.logger.warn("Billboard", "Event", "Failure trying to send events. Scheduling a retry.", "Error" to error.message)
                TaskResult.Retry
            }
        )
    }
}
