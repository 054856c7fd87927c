/*
 * Keeps the periodic Sentry report (SentryReportTask, unique work "tapsell_sentry_report")
 * scheduled while the SDK config names an envelope URL, and cancelled otherwise.
 */
package app.sentry

import app.work.ResourceProvider

class SentryReportScheduler(val config: SentryConfig, private val scheduler: ResourceProvider) {
    fun schedule() {
        if (config.envelopeUrl.isEmpty()) {
            scheduler.cancel("tapsell_sentry_report")
        } else {
            ResourceProvider.schedulePeriodic(scheduler, SentryReportTaskSpec)
        }
    }
}

