/*
 * A TaskSpec whose subclasses answer through functions: task class, unique work name, policy for
 * existing work of that name (null: KEEP) and network need.
 */
package app.work

import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.scheduler.TaskSpec
import kotlin.reflect.KClass

abstract class PeriodicWork : TaskSpec() {
    abstract fun getTaskClass(): KClass<*>
    abstract fun uniqueWorkName(): String
    open fun workPolicy(): ExistingWorkPolicy? = null
    open fun networkType(): NetworkType = NetworkType.NOT_REQUIRED

    final override val workerClass: KClass<*> get() = getTaskClass()
    final override val taskName: String get() = uniqueWorkName()
    final override val existingWorkPolicy: ExistingWorkPolicy? get() = workPolicy()
    final override val networkType: NetworkType get() = networkType()
}
