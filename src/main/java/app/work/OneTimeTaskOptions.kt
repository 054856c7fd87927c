/*
 * A one-time TaskSpec whose subclasses answer through functions: the task class, unique name,
 * policy for existing work of that name (null: KEEP), backoff, network need and attempt limit.
 */
package app.work

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.json.Duration
import app.scheduler.TaskSpec
import kotlin.reflect.KClass

abstract class OneTimeTaskOptions : TaskSpec() {
    abstract fun taskClass(): KClass<*>
    abstract fun uniqueName(): String
    open fun existingWorkPolicy(): ExistingWorkPolicy? = null
    open fun backoffPolicy(): BackoffPolicy = BackoffPolicy.EXPONENTIAL
    open fun backoffDelay(): Duration = super.backoffDelay
    open fun networkType(): NetworkType = NetworkType.NOT_REQUIRED
    open fun maxAttempts(): Int = -1

    final override val workerClass: KClass<*> get() = taskClass()
    final override val taskName: String get() = uniqueName()
    final override val existingWorkPolicy: ExistingWorkPolicy? get() = existingWorkPolicy()
    final override val backoffPolicy: BackoffPolicy get() = backoffPolicy()
    final override val backoffDelay: Duration get() = backoffDelay()
    final override val networkType: NetworkType get() = networkType()
    final override val retryCount: Int get() = maxAttempts()
}
