/*
 * Sends one stored log entry to the reporter as a background task. It looks up the Sentry
 * component and takes the log storage and the reporter from it. It then reads the entry id from
 * the task input and reports that entry's message, level, attributes and throwable. The task's
 * result follows the report's outcome.
 */
package ir.tapsell.mediation.sentry.tasks

import android.content.Context
import androidx.work.WorkerParameters
import app.bootstrap.SdkComponentRegistry
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import app.sentry.LogStorage
import sentry.SentryComponent
import app.sentry.SentryReporter
import app.scheduler.TaskResult

class SentryLogPosterTask(context: Context, workerParameters: WorkerParameters) : CoroutineTapsellTask("SentryLogPosterTask", context, workerParameters) {

    lateinit var logStorage: LogStorage
    lateinit var networkCourier: SentryReporter

    override suspend fun doWork(): TaskResult {
        val sentryComponent = SdkComponentRegistry.getComponent(SentryComponent::class.java) ?: throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Sentry")
        logStorage = sentryComponent.logStorage.get()
        networkCourier = sentryComponent.sentryReporter.get()

        // A missing log-id is thrown as a caller error rather than returned as Failure.
        val logId = inputData.getString("log-id") ?: throw IllegalArgumentException("no log-id found in sentry-log-poster-task")

        // An id with no stored entry ends as Success, so an entry that is already gone does not
        // count as a failed report.
        val entry = logStorage.entries[logId] ?: return TaskResult.Success

        val result = networkCourier.reportEvent(entry.message, entry.level, entry.attributes, entry.throwable)

        return if (result.isSuccess) TaskResult.Success else TaskResult.Failure
    }
}
