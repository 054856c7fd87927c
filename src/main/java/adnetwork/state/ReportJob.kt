/*
 * The mediator's WorkManager jobs: SEND_REPORTS posts the queued reports once the device is online.
 * A job asked while one runs is queued after it, so reports queued meanwhile are sent too.
 * WATERFALL_REQUEST fetches the default waterfalls.
 */
package adnetwork.state

import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.scheduler.TaskSpec
import ir.tapsell.mediation.report.ReportSendTask
import kotlin.reflect.KClass

object ReportJob {
    @JvmField
    val SEND_REPORTS: TaskSpec = object : TaskSpec() {
        override val workerClass: KClass<*> = ReportSendTask::class
        override val taskName: String = "tapsell_mediator_report_sender"
        override val existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE
        override val networkType: NetworkType = NetworkType.CONNECTED
    }

    @JvmField
    val WATERFALL_REQUEST: TaskSpec = object : TaskSpec() {
        override val workerClass: KClass<*> = WaterfallRequestTask::class
        override val taskName: String = "tapsell_mediator_waterfall_request"
        override val networkType: NetworkType = NetworkType.CONNECTED
    }
}
