/*
 * Sends one summary event at INFO level, built from every registered data collector plus a stored
 * count of earlier successful reports. The Sentry component supplies the reporter and the
 * collectors. The preference store of its core component holds the counter, which grows only after
 * a report succeeds.
 */
package ir.tapsell.mediation.sentry.tasks

import android.content.Context
import androidx.work.WorkerParameters
import app.bootstrap.SdkComponentRegistry
import bootstrap.CoreComponentImpl
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import app.logging.LogLevel
import billing.PreferenceProperty
import app.sentry.EventListeners
import sentry.SentryComponent
import app.sentry.SentryReporter
import app.scheduler.TaskResult

class SentryReportTask(context: Context, workerParameters: WorkerParameters) : CoroutineTapsellTask("SentryReportTask", context, workerParameters) {

    lateinit var networkCourier: SentryReporter
    lateinit var reportDataCollector: EventListeners

    override suspend fun doWork(): TaskResult {
        val sentryComponent = SdkComponentRegistry.getComponent(SentryComponent::class.java) ?: throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Sentry")
        networkCourier = sentryComponent.sentryReporter.get()
        reportDataCollector = sentryComponent.eventListeners.get()

        // The cast assumes the core component is CoreComponentImpl; any other implementation
        // throws ClassCastException here.
        val preferences = (sentryComponent.coreComponent as CoreComponentImpl).preferenceStore()

        // Persistent counter that reads 0 while the key has never been written.
        val sentryReportCount = PreferenceProperty(preferences, "sentry-report-count", 0)
        val logLevel = LogLevel.INFO

        // Merge the data of all collectors into one map
        val preCollectedData: MutableMap<String, Any> = reportDataCollector.listeners.map { it.provide() as Map<String, Any> }
            .fold(mutableMapOf<String, Any>()) { acc, value -> acc.putAll(value); acc }
            .toMutableMap()

        // When collectors share a key, later ones overwrite earlier ones, and this entry
        // overwrites any collector key of the same name. For example, after two successful reports
        // the event carries SentryReportCount = 2.
        preCollectedData["SentryReportCount"] = sentryReportCount.value

        val result = networkCourier.reportEvent("Sentry Report", logLevel, preCollectedData, null)

        if (result.isSuccess) {
            sentryReportCount.value = sentryReportCount.value + 1
            return TaskResult.Success
        } else
            return TaskResult.Failure
    }
}
