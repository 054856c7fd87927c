/*
 * Gathers diagnostics: per-class counts of stored reports, plus the unproxied hosts and proxy
 * failure counts, which are cleared once read.
 */
package adnetwork.state

import app.diagnostics.MapProvider as DiagnosticsProvider
import ir.tapsell.mediation.report.Report

internal class MediationReportsCollector(
    val sentry: sentry.SentryComponent,
    val reportStorage: ir.tapsell.mediation.report.AdReportStore,
    val proxyManager: MediationProxySelector
) : DiagnosticsProvider {

    override fun provide(): Map<String, Any> {
        // For example, two stored reports of one Report class and one of another give a map of
        // those two class names to 2 and 1.
        val storageUsage = reportStorage.reportQueue.toList().groupBy { report: Report ->
            report::class.simpleName
        }
        val mediationReports = "MediationReportsStorage" to storageUsage.mapValues { (_, entries) ->
            entries.size
        }

        val proxyManager = proxyManager
        // Each snapshot is copied before clearing, so each collect returns only what has
        // accumulated since the previous call.
        val unproxiedHosts = proxyManager.unproxiedHosts.toList()
        proxyManager.unproxiedHosts.clear()
        val mediationProxiedFailures = "MediationNotProxiedDomains" to unproxiedHosts
        val failureCounts = proxyManager.failureCounts.toMap()
        proxyManager.failureCounts.clear()
        val mediationProxyFailure = "MediationProxyFailure" to failureCounts.mapKeys { it.key.toString() }
        return mapOf(mediationReports, mediationProxiedFailures, mediationProxyFailure)
    }
}
