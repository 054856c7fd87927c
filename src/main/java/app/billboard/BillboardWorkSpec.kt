/*
 * The billboard's one-time works: configFetch fetches the billboard config at start-up (as
 * OneTimeTaskSpec does the core's), callbackReport posts the queued callback reports.
 */
package app.billboard

import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.scheduler.TaskSpec
import ir.tapsell.mediation.billboard.tasks.BillboardConfigFetchTask
import ir.tapsell.mediation.billboard.tasks.CallbackReportSendTask
import kotlin.reflect.KClass

/**
 * Two task specs for the billboard's one-time works; each names its worker class, its unique work
 * name, what happens to an existing work of that name, and the network it needs.
 */
object BillboardWorkSpec {
    @JvmField
    val configFetch: TaskSpec = object : TaskSpec() {
        override val workerClass: KClass<*> get() = BillboardConfigFetchTask::class
        override val taskName: String get() = "billboard_one_time_config_fetch_task"
        // REPLACE: enqueuing the config fetch while one of the same name is pending drops the
        // pending one and runs the new one instead.
        override val existingWorkPolicy: ExistingWorkPolicy get() = ExistingWorkPolicy.REPLACE
        // Both works wait until any connected network is available.
        override val networkType: NetworkType get() = NetworkType.CONNECTED
        // Only the config fetch sets a retry count of 2; callbackReport keeps whatever TaskSpec
        // gives by default.
        override val retryCount: Int get() = 2
    }

    @JvmField
    val callbackReport: TaskSpec = object : TaskSpec() {
        override val workerClass: KClass<*> get() = CallbackReportSendTask::class
        override val taskName: String get() = "tapsell_billboard_callback_report_task"
        // KEEP: while a callback-report work of this name is pending or running, a new enqueue is
        // ignored, so at most one such work exists at a time.
        override val existingWorkPolicy: ExistingWorkPolicy get() = ExistingWorkPolicy.KEEP
        override val networkType: NetworkType get() = NetworkType.CONNECTED
    }
}
