/*
 * A one-time TaskSpec whose subclasses name its parts as the callback caller's options do: the
 * task class, its tag (the spec's task name), the policy for existing work and the backoff policy.
 */
package app.work

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import app.scheduler.TaskSpec
import kotlin.reflect.KClass

abstract class TaskOptions<T : Any> : TaskSpec() {
    abstract val taskClass: KClass<T>
    abstract val tag: String
    abstract val schedule: ExistingWorkPolicy
    abstract val retryCriteria: BackoffPolicy

    final override val workerClass: KClass<*> get() = taskClass
    final override val taskName: String get() = tag
    final override val existingWorkPolicy: ExistingWorkPolicy get() = schedule
    final override val backoffPolicy: BackoffPolicy get() = retryCriteria
}
