/*
 * Records an ad's lifecycle events as reports and forwards them to an optional listener. Building
 * the object records the Initial report. Each report method later builds a Clicked, Closed,
 * Verified or Rewarded report from the same attempt and store, hands it to reportStore.addReport, and then
 * posts the matching listener callback through AsyncRunner. Every report takes a fresh consent
 * snapshot and a fresh id when it is built, so the attempt and the store are the only state the
 * events share.
 */
package app.mediation

import adnetwork.state.AbstractRequestHandler
import app.bootstrap.AsyncRunner
import app.completion.AdCompletionStatus
import app.json.RandomIds
import app.privacy.ConsentState
import app.core.AdShowListener as AdCallback
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.report.Report.Impression.Clicked
import ir.tapsell.mediation.report.Report.Impression.Closed
import ir.tapsell.mediation.report.Report.Impression.Initial
import ir.tapsell.mediation.report.Report.Impression.Rewarded
import ir.tapsell.mediation.report.Report.Impression.Verified

class ImpressionReporter internal constructor(
    attempt: AdFillInfo,
    val listener: AdCallback?,
    reportStore: ir.tapsell.mediation.report.AdReportStore,
) : AbstractRequestHandler(0), AdPresenter {
    // The base class keeps the attempt in state and the store in holder.
    var attempt: Any?
        get() = state
        set(value) { state = value }
    var reportStore: Any?
        get() = holder
        set(value) { holder = value }

    /**
     * The attempt and store go into inherited properties so the later report methods can read
     * them; no listener callback is posted for the Initial report.
     */
    init {
        this.attempt = attempt
        this.reportStore = reportStore
        val internalRequestId = ir.tapsell.mediation.core.ConfigReads.configId(reportStore.tapsellConfig)
        val deviceTimeInfo = reportStore.deviceTimeProvider.currentTimeInfo()
        // Consent is read from ConsentState each time, so a change in consent between events shows
        // up in the later reports.
        val privacySettings = PrivacySettings(
            ConsentState.consentStatus,
            ConsentState.consentFlag,
            ConsentState.consentString,
        )
        val timestamp = com.google.android.gms.internal.auth.j.s()
        // A new id is drawn for every report rather than once per ad.
        val reportId = RandomIds.newId()
        reportStore.addReport(
            Initial(
                attempt.requestResponseLatency,
                timestamp,
                attempt.connectionType,
                attempt.adNetwork,
                privacySettings,
                deviceTimeInfo,
                attempt.requestId,
                attempt.waterfallId,
                attempt.zoneId,
                internalRequestId,
                attempt.subNetwork,
                reportId,
            )
        )
    }

    override fun reportClicked() {
        // The casts restore the concrete types stored in init; if either inherited property had
        // been set to another type, this throws ClassCastException before any report is sent.
        val reportStore = this.reportStore as ir.tapsell.mediation.report.AdReportStore
        val attempt = this.attempt as AdFillInfo
        val internalRequestId = ir.tapsell.mediation.core.ConfigReads.configId(reportStore.tapsellConfig)
        val deviceTimeInfo = reportStore.deviceTimeProvider.currentTimeInfo()
        val privacySettings = PrivacySettings(
            ConsentState.consentStatus,
            ConsentState.consentFlag,
            ConsentState.consentString,
        )
        val timestamp = com.google.android.gms.internal.auth.j.s()
        // Clicked uses the same argument order as Initial, Verified and Rewarded.
        val reportId = RandomIds.newId()
        reportStore.addReport(
            Clicked(
                attempt.requestResponseLatency,
                timestamp,
                attempt.connectionType,
                attempt.adNetwork,
                privacySettings,
                deviceTimeInfo,
                attempt.requestId,
                attempt.waterfallId,
                attempt.zoneId,
                internalRequestId,
                attempt.subNetwork,
                reportId,
            )
        )
        // The report is handed over before the listener is notified; with no listener the report
        // is still passed to the store.
        listener?.let { AsyncRunner.post { it.onAdClicked() } }
    }

    override fun reportClosed(completionState: AdCompletionStatus) {
        val reportStore = this.reportStore as ir.tapsell.mediation.report.AdReportStore
        val attempt = this.attempt as AdFillInfo
        val internalRequestId = ir.tapsell.mediation.core.ConfigReads.configId(reportStore.tapsellConfig)
        val deviceTimeInfo = reportStore.deviceTimeProvider.currentTimeInfo()
        val privacySettings = PrivacySettings(
            ConsentState.consentStatus,
            ConsentState.consentFlag,
            ConsentState.consentString,
        )
        val timestamp = com.google.android.gms.internal.auth.j.s()
        val reportId = RandomIds.newId()
        // Closed takes its arguments in a different order from the other reports, so when editing,
        // keep each value in its own slot rather than copying the argument list from elsewhere.
        reportStore.addReport(
            Closed(
                attempt.requestId,
                attempt.waterfallId,
                attempt.zoneId,
                internalRequestId,
                attempt.connectionType,
                attempt.adNetwork,
                attempt.subNetwork,
                attempt.requestResponseLatency,
                deviceTimeInfo,
                completionState,
                privacySettings,
                timestamp,
                reportId,
            )
        )
        // The same completionState that went into the report is given to the listener.
        listener?.let { AsyncRunner.post { it.onAdClosed(completionState) } }
    }

    override fun reportVerified() {
        val reportStore = this.reportStore as ir.tapsell.mediation.report.AdReportStore
        val attempt = this.attempt as AdFillInfo
        val internalRequestId = ir.tapsell.mediation.core.ConfigReads.configId(reportStore.tapsellConfig)
        val deviceTimeInfo = reportStore.deviceTimeProvider.currentTimeInfo()
        val privacySettings = PrivacySettings(
            ConsentState.consentStatus,
            ConsentState.consentFlag,
            ConsentState.consentString,
        )
        val timestamp = com.google.android.gms.internal.auth.j.s()
        val reportId = RandomIds.newId()
        reportStore.addReport(
            Verified(
                attempt.requestResponseLatency,
                timestamp,
                attempt.connectionType,
                attempt.adNetwork,
                privacySettings,
                deviceTimeInfo,
                attempt.requestId,
                attempt.waterfallId,
                attempt.zoneId,
                internalRequestId,
                attempt.subNetwork,
                reportId,
            )
        )
        // onAdVerified is posted only after the Verified report reaches reportStore.addReport.
        listener?.let { AsyncRunner.post { it.onAdVerified() } }
    }

    override fun reportRewarded() {
        val reportStore = this.reportStore as ir.tapsell.mediation.report.AdReportStore
        val attempt = this.attempt as AdFillInfo
        val internalRequestId = ir.tapsell.mediation.core.ConfigReads.configId(reportStore.tapsellConfig)
        val deviceTimeInfo = reportStore.deviceTimeProvider.currentTimeInfo()
        val privacySettings = PrivacySettings(
            ConsentState.consentStatus,
            ConsentState.consentFlag,
            ConsentState.consentString,
        )
        val timestamp = com.google.android.gms.internal.auth.j.s()
        val reportId = RandomIds.newId()
        reportStore.addReport(
            Rewarded(
                attempt.requestResponseLatency,
                timestamp,
                attempt.connectionType,
                attempt.adNetwork,
                privacySettings,
                deviceTimeInfo,
                attempt.requestId,
                attempt.waterfallId,
                attempt.zoneId,
                internalRequestId,
                attempt.subNetwork,
                reportId,
            )
        )
        // Rewarded mirrors Verified; the listener sees onAdRewarded only after the report is
        // handed to the store.
        listener?.let { AsyncRunner.post { it.onAdRewarded() } }
    }

    // A request callback of the base class that this reporter does not serve.
    override fun onRequestError(id: String, errorMessage: String) = throw AbstractMethodError()
}
