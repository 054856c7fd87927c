/*
 * Describes a WorkManager work: its worker, unique name, network need, backoff and the number of
 * attempts before the task gives up (-1: no limit). A spec with a repeat interval is periodic.
 */
package app.scheduler

import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.json.Duration
import com.google.android.gms.internal.auth.j
import kotlin.reflect.KClass

abstract class TaskSpec {
    abstract val workerClass: KClass<*>
    abstract val taskName: String
    open val existingWorkPolicy: ExistingWorkPolicy? get() = null
    open val existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy get() = ExistingPeriodicWorkPolicy.KEEP
    open val repeatInterval: Duration? get() = null
    open val flexInterval: Duration? get() = null
    open val backoffPolicy: BackoffPolicy get() = BackoffPolicy.EXPONENTIAL
    open val backoffDelay: Duration get() = j.w(30)
    open val networkType: NetworkType get() = NetworkType.NOT_REQUIRED
    open val retryCount: Int get() = -1
}
