/*
 * Describes one of four periodic background tasks, chosen by variant: 0 fetches billboard config,
 * 1 requests a user id, 2 fetches core config, and any other value runs the report task. Variants
 * 0 to 2 share one retry profile, while the fallback keeps the superclass backoff and allows fewer
 * retries. Every variant keeps existing work and needs a network connection.
 */
package app.billboard

import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import app.json.Duration
import app.scheduler.TaskSpec
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.billboard.tasks.BillboardConfigFetchTask
import ir.tapsell.mediation.core.tasks.ConfigFetchTask
import ir.tapsell.mediation.core.tasks.UserIdRequestTask
import ir.tapsell.mediation.sentry.tasks.SentryReportTask
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class ConfigFetchTaskSpec(
    val delay: Duration,
    val variant: Int
) : TaskSpec() {
    override val existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy
        get() = when (variant) {
            0    -> ExistingPeriodicWorkPolicy.KEEP
            1    -> ExistingPeriodicWorkPolicy.KEEP
            2    -> ExistingPeriodicWorkPolicy.KEEP
            else -> ExistingPeriodicWorkPolicy.KEEP
        }

    /**
     * The period is fixed at 5 hours for variants 0 to 2, whatever delay is passed in. Only the
     * fallback uses j.j(1).
     */
    override val repeatInterval: Duration
        get() = when (variant) {
            0    -> Duration(5, TimeUnit.HOURS)
            1    -> Duration(5, TimeUnit.HOURS)
            2    -> Duration(5, TimeUnit.HOURS)
            else -> j.j(1)
        }

    /**
     * The constructor delay sets the flex window inside each period, not the period itself, so it
     * changes when a run may happen rather than how often.
     */
    override val flexInterval: Duration
        get() = when (variant) {
            0    -> delay
            1    -> delay
            2    -> delay
            else -> delay
        }

    override val backoffDelay: Duration
        get() = when (variant) {
            0    -> j.w(30)
            1    -> j.w(30)
            2    -> j.w(30)
            else -> super.backoffDelay
        }

    override val backoffPolicy: BackoffPolicy
        get() = when (variant) {
            0    -> BackoffPolicy.EXPONENTIAL
            1    -> BackoffPolicy.EXPONENTIAL
            2    -> BackoffPolicy.EXPONENTIAL
            else -> super.backoffPolicy
        }

    override val retryCount: Int
        get() = when (variant) {
            0    -> 5
            1    -> 5
            2    -> 5
            else -> 3
        }

    override val networkType: NetworkType
        get() = when (variant) {
            0    -> NetworkType.CONNECTED
            1    -> NetworkType.CONNECTED
            2    -> NetworkType.CONNECTED
            else -> NetworkType.CONNECTED
        }

    override val workerClass: KClass<*>
        get() = when (variant) {
            0    -> BillboardConfigFetchTask::class
            1    -> UserIdRequestTask::class
            2    -> ConfigFetchTask::class
            else -> SentryReportTask::class
        }

    /**
     * ConfigUpdateAction passes these same names to cancel, so renaming one here leaves that
     * variant impossible to cancel.
     */
    override val taskName: String
        get() = when (variant) {
            0    -> "billboard_config_fetch_task"
            1    -> "tapsell_user_id_fetch_task"
            2    -> "tapsell_config_fetch_task"
            else -> "tapsell_sentry_report"
        }
}
