/*
 * Posts a list of queued reports to the report endpoint with the device's time facts as headers,
 * as a coroutine block; a refused post throws, so the caller keeps the reports for a retry.
 */
package reports

import adnetwork.state.RegistryProvider
import app.bootstrap.SdkComponentRegistry
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.report.Report
import kotlinx.coroutines.CoroutineScope
import mediator.RewardedAdProvider
import kotlin.coroutines.Continuation

typealias ReportList = List<Report>

class SendReportsTask(private val reports: ReportList, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider
        val time = mediator.reportStore.deviceTimeProvider.currentTimeInfo()
        val response = mediator.configRepository.apiService.reportEvents(
            time.time, time.ntpTime, time.googleNtpTime, time.timezone, time.autoTimeZone, time.autoTime,
            SdkComponentRegistry.getApplicationId(), reports
        ).execute()
        if (!response.isSuccessful) {
            throw TapsellException("Error sending reports: ${response.code()} - ${response.message()}")
        }
    }
}
