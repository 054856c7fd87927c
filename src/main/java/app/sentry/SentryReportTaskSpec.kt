/*
 * The hourly periodic work of the Sentry report: the values of ConfigFetchTaskSpec's fallback
 * variant (SentryReportTask, "tapsell_sentry_report", kept if already scheduled, 3 attempts, a
 * connected network), which waits in pending/ for the billboard config task it also names.
 */
package app.sentry

import androidx.work.NetworkType
import app.json.Duration
import app.scheduler.TaskSpec
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.sentry.tasks.SentryReportTask
import kotlin.reflect.KClass

object SentryReportTaskSpec : TaskSpec() {
    override val workerClass: KClass<*> get() = SentryReportTask::class
    override val taskName: String get() = "tapsell_sentry_report"
    override val repeatInterval: Duration get() = j.j(1)
    override val retryCount: Int get() = 3
    override val networkType: NetworkType get() = NetworkType.CONNECTED
}
