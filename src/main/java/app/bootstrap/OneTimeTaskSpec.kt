/*
 * Supplies WorkManager settings for two one-time tasks, choosing each value by variant: variant 0
 * describes the user id fetch and any other variant the config fetch. Both replace existing work
 * of the same unique name, use exponential backoff and need a connected network. They differ only
 * in task class, unique name and attempt limit, 6 against 2. The companion holds one shared
 * instance per variant.
 */
package app.bootstrap

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.json.Duration
import app.work.OneTimeTaskOptions
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.core.tasks.ConfigFetchTask
import ir.tapsell.mediation.core.tasks.UserIdRequestTask
import kotlin.reflect.KClass

// Options of the user id fetch task (variant 0) and the config fetch task (other variants).
class OneTimeTaskSpec(val variant: Int) : OneTimeTaskOptions() {

    /**
     * REPLACE cancels any pending or running work under the same unique name before the new
     * request is enqueued.
     */
    override fun existingWorkPolicy(): ExistingWorkPolicy = when (variant) {
        0 -> ExistingWorkPolicy.REPLACE
        else -> ExistingWorkPolicy.REPLACE
    }

    override fun backoffDelay(): Duration = when (variant) {
        0 -> j.w(30L)
        else -> j.w(30L)
    }

    override fun backoffPolicy(): BackoffPolicy = when (variant) {
        0 -> BackoffPolicy.EXPONENTIAL
        else -> BackoffPolicy.EXPONENTIAL
    }

    override fun maxAttempts(): Int = when (variant) {
        0 -> 6
        else -> 2
    }

    override fun networkType(): NetworkType = when (variant) {
        0 -> NetworkType.CONNECTED
        else -> NetworkType.CONNECTED
    }

    override fun taskClass(): KClass<*> = when (variant) {
        0 -> UserIdRequestTask::class
        else -> ConfigFetchTask::class
    }

    override fun uniqueName(): String = when (variant) {
        0 -> "tapsell_user_id_fetch_one_time_task"
        else -> "tapsell_one_time_config_fetch_task"
    }

    companion object {
        @JvmField
        val userIdFetchTask: OneTimeTaskSpec = OneTimeTaskSpec(0)

        @JvmField
        val configFetchTask: OneTimeTaskSpec = OneTimeTaskSpec(1)
    }
}
