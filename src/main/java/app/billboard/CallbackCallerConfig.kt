/*
 * Work options for the billboard callback caller task. The task runs only on a connected network,
 * appends to or replaces existing work, and retries with exponential backoff from a delay computed
 * from 30. The caller supplies retryCount.
 */
package app.billboard

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType

import app.work.TaskOptions
import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask

data class CallbackCallerConfig(
    override val retryCount: Int,
) : TaskOptions<CallbackCallerTask>() {
    override val networkType = NetworkType.CONNECTED
    override val taskClass = CallbackCallerTask::class
    override val tag = "tapsell_billboard_callback_caller_task"
    /**
     * This is a getter, so the delay is recomputed on every read instead of being stored once.
     */
    override val backoffDelay
        get() = com.google.android.gms.internal.auth.j.w(30L)
    override val schedule = ExistingWorkPolicy.APPEND_OR_REPLACE
    override val retryCriteria = BackoffPolicy.EXPONENTIAL

    override fun toString() = "Options(retryCount=$retryCount)"
}
