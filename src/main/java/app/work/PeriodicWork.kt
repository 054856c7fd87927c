/*
 * A work spec written as methods (task class, network, policy for a pending work of the same
 * unique name, unique name), as SessionEndDetectorWork declares it; it runs once per schedule,
 * after the delay the schedule gives.
 */
package app.work

import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.scheduler.TaskSpec
import kotlin.reflect.KClass

abstract class PeriodicWork : TaskSpec() {
    abstract fun getTaskClass(): KClass<*>
    open fun networkType(): NetworkType = NetworkType.NOT_REQUIRED
    open fun workPolicy(): ExistingWorkPolicy = ExistingWorkPolicy.KEEP
    abstract fun uniqueWorkName(): String

    final override val workerClass: KClass<*> get() = getTaskClass()
    final override val taskName: String get() = uniqueWorkName()
    final override val existingWorkPolicy: ExistingWorkPolicy get() = workPolicy()
    final override val networkType: NetworkType get() = networkType()
}
