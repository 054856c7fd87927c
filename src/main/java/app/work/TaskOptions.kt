/*
 * A TaskSpec whose subclasses name its parts as task class, tag (the unique name), schedule (the
 * policy for existing work of that name) and retry criteria (the backoff policy).
 */
package app.work

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import app.scheduler.TaskSpec
import kotlin.reflect.KClass

abstract class TaskOptions<T : Any> : TaskSpec() {
    abstract val taskClass: KClass<T>
    abstract val tag: String
    open val schedule: ExistingWorkPolicy? get() = null
    open val retryCriteria: BackoffPolicy get() = BackoffPolicy.EXPONENTIAL

    final override val workerClass: KClass<*> get() = taskClass
    final override val taskName: String get() = tag
    final override val existingWorkPolicy: ExistingWorkPolicy? get() = schedule
    final override val backoffPolicy: BackoffPolicy get() = retryCriteria
}
