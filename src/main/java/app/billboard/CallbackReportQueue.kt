/*
 * Buffers URL callback reports in an EventSet and signals a SignalSubject each time one is added.
 * The storage limit comes from ConfigReader. All collaborators are kept as untyped fields and cast
 * at use, so they must be assigned before addReport is called.
 */
package app.billboard

import android.content.Context
import app.bootstrap.ConfigReader
import app.bootstrap.PersistedList as EventSet
import app.logging.AppLog
import com.squareup.moshi.JsonAdapter as EventSerializer
import app.signal.SignalSubject
import component.CoreComponent
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport

class CallbackReportQueue {
    @JvmField
    var notifier: Any? = null
    @JvmField
    var reports: Any? = null
    @JvmField
    var context: Any? = null
    @JvmField
    var config: Any? = null
    @JvmField
    var extra: Any? = null
    @JvmField
    var serializer: Any? = null

    constructor()

    constructor(context: Context) {
        this.context = context
        notifier = ViewVisibility.GONE
    }

    fun addReport(report: UrlCallbackReport) {
        val reportsSet = reports as EventSet<UrlCallbackReport>
        // The limit is read on every call with 1500 passed to getInt. When the limit is reached,
        // every pending report is cleared, so the set holds only the new report afterwards.
        if (reportsSet.size >= (config as ConfigReader).getInt(1500, "maxStoredCallbackReportsCount")) {
            AppLog.logger.warn("Billboard", "Callback", "Too many callback reports are pending. The storage will be wiped out.")
            reportsSet.clear()
        }
        AppLog.logger.debug("Billboard", "Callback", "New callback report was provided", Pair("Report", (serializer as Lazy<EventSerializer<UrlCallbackReport>>).value.toJson(report)))
        reportsSet.add(report)
        (notifier as SignalSubject).emit(true)
    }

    companion object {
        /** The SDK's queue: reports kept in storage, the cap from the billboard config, the scheduler. */
        fun create(core: CoreComponent): CallbackReportQueue = CallbackReportQueue().apply {
            notifier = SignalSubject()
            context = core.getTaskScheduler()
            reports = core.getStorage().createStoredList("billboard_callback_reports", UrlCallbackReport::class.java)
            config = BillboardConfigRequest(core.getStorage(), core.moshi)
            serializer = lazy { JsonAdapterSupplier(core.moshi, 0).invoke() }
        }
    }
}
