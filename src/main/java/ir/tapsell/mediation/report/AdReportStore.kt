/*
 * Keeps a persisted queue of ad reports under the "ad-reports" storage name and adds each new
 * report once. Each add is logged and then signalled, and a duplicate is logged and dropped. When
 * the queue reaches the configured cap, every pending report is discarded first.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonAdapter
import app.bootstrap.PersistedList as EventSet
import app.bootstrap.JsonObjectWrapper
import app.bootstrap.TapsellStorage
import device.DeviceTimeProvider
import ir.tapsell.mediation.core.moshi.MoshiProvider
import app.logging.LogLevel
import app.logging.LogTag
import app.logging.AppLog as appLog
import adnetwork.state.AdNetworkConfigRepository
import adnetwork.state.RequestStateStore
import app.signal.SignalSubject
import app.work.ResourceProvider as TaskScheduler

/**
 * It stores the corresponding reports of ads.
 */
internal class AdReportStore(
    val taskScheduler: TaskScheduler,
    private val auxiliaryScheduler: AdNetworkConfigRepository,
    val tapsellConfig: JsonObjectWrapper,
    private val requestStateHolder: RequestStateStore,
    val deviceTimeProvider: DeviceTimeProvider,
    moshi: MoshiProvider,
    storage: TapsellStorage,
) {
    private val lazyAdapter by lazy { moshi.adapter<Report>() }

    /**
     * Backed by storage, so queued reports survive across process restarts; the element type is
     * given so stored entries can be read back as Report.
     */
    val reportQueue: EventSet<Report> =
        storage.createStoredList(AD_REPORT_STORAGE_NAME, Report::class.java)
    /**
     * Emits true each time a report is queued.
     */
    val readySignal = SignalSubject()

    private val reportAdapter: JsonAdapter<Report> by lazy { moshi.adapter<Report>() }

    /**
     * With the default cap of 1500, a call made while 1500 reports are pending clears the queue
     * and then adds the new report, leaving exactly one. A report equal to one already queued is
     * rejected before the cap check, so it never triggers a wipe.
     */
    fun addReport(report: Report) {
        if (reportQueue.contains(report)) {
            appLog.warn(
                "Mediator", "Report", "Duplicate ad report was provided",
                "report" to reportAdapter.toJson(report)
            )
            return
        }
        // Wipe the pending reports once the configured limit is reached
        if (reportQueue.size >= tapsellConfig.getInt(1500, "maxStoredReportsCount")) {
            appLog.warn("Mediator", "Report", "Too many reports are already pending. The storage will be wiped out.")
            reportQueue.clear()
        }
        val logEntry = appLog.entry()
        logEntry.message = "New report was provided"
        logEntry.tags = logEntry.tags + listOf(LogTag("Mediator"), LogTag("Report"))
        logEntry.extra("report", reportAdapter.toJson(report))
        logEntry.level = LogLevel.TRACE
        logEntry.log()
        // The report is queued only after logging and before the signal, so listeners that react
        // to the signal can already see it in the queue.
        reportQueue.add(report)
        readySignal.publish(true)
    }
}

private const val AD_REPORT_STORAGE_NAME = "ad-reports"
