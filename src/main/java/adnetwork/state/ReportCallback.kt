/*
 * Acts as a callback that turns an incoming value into a reporting action, with kind choosing how
 * the value is interpreted. Kinds 0 and 1 expect a Boolean and schedule the report-sending job.
 * Kind 2 expects a RequestResult and builds a fill report, and any other kind expects a RefillInfo
 * and builds a refill report. Both report branches attach the current consent settings, a creation
 * time and a fresh random id before handing the report to the reporter.
 */
package adnetwork.state

import adnetwork.state.FillResult as SentryComposer
import app.json.RandomIds
import app.privacy.ConsentState
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.report.Report

internal class ReportCallback(
    private val reporter: ir.tapsell.mediation.report.AdReportStore,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast only asserts the type; a value that is not a Boolean throws
                // ClassCastException before anything is scheduled.
                value as Boolean
                reporter.taskScheduler.schedule(ReportJob.SEND_REPORTS)
            }
            1 -> {
                value as Boolean
                reporter.taskScheduler.schedule(ReportJob.SEND_REPORTS)
            }
            2 -> {
                val result = value as RequestResult
                val request = result.staticInfo
                val clientInfo = reporter.deviceTimeProvider.currentTimeInfo()
                // Only a filled result is tagged FILLED; every unfilled result, whatever its
                // cause, shares the FAILURE event type.
                val sentryEventType = if (result.filled) SentryComposer.FILLED else SentryComposer.FAILURE
                // Consent is read from ConsentState when the report is built, so a change made
                // after the fill is reflected in the report.
                val privacySettings = PrivacySettings(ConsentState.consentStatus, ConsentState.consentFlag, ConsentState.consentString)
                val created = j.s()
                val uuid = RandomIds.randomUuid()
                // The arguments are positional, so their order must match the Report.Fill
                // constructor exactly.
                val fill = Report.Fill(
                    request.id,
                    request.zoneId,
                    request.sdkConfigId,
                    request.connectionType,
                    result.filledNetwork,
                    result.filledSubNetwork,
                    result.responseLatency,
                    request.type,
                    result.waterfallResult,
                    sentryEventType,
                    clientInfo,
                    privacySettings,
                    created,
                    uuid,
                )
                reporter.addReport(fill)
            }
            else -> {
                val info = value as RefillInfo
                val zoneId = info.zoneId
                // RefillInfo carries no session id, so the session id comes from the reporter's
                // state rather than from the request.
                val sessionId = ir.tapsell.mediation.core.ConfigReads.configId(reporter.tapsellConfig)
                val adSessionId = j.p(0L)
                val sentryEventType = if (info.filled) SentryComposer.FILLED else SentryComposer.FAILURE
                val clientInfo = reporter.deviceTimeProvider.currentTimeInfo()
                val privacySettings = PrivacySettings(ConsentState.consentStatus, ConsentState.consentFlag, ConsentState.consentString)
                // Unlike a fill report, a refill always sends an empty list in the waterfall
                // position.
                val refill = Report.Refill(
                    info.requestId,
                    zoneId,
                    sessionId,
                    info.connectionType,
                    info.filledNetwork,
                    info.filledSubNetwork,
                    adSessionId,
                    emptyList(),
                    sentryEventType,
                    clientInfo,
                    privacySettings,
                    j.s(),
                    RandomIds.randomUuid(),
                )
                reporter.addReport(refill)
            }
        }
    }
}
