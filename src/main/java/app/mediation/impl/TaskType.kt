/*
 * The mediator's tasks that MultiTask schedules by kind: AD_REQUEST fetches the waterfall of one
 * zone for a request (input zone_id, request_id, request_params), one at a time per zone.
 */
package app.mediation.impl

import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.scheduler.TaskSpec
import kotlin.reflect.KClass

object TaskType {
    @JvmField
    val AD_REQUEST: TaskSpec = object : TaskSpec() {
        override val workerClass: KClass<*> = WaterfallRequestTask::class
        override val taskName: String = "tapsell_mediator_waterfall_request"
        override val existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE
        override val networkType: NetworkType = NetworkType.CONNECTED
    }
}
