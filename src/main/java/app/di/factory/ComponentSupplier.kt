/*
 * Hands out one object of the core component. Kind 3: its task scheduler.
 */
package app.di.factory

import app.di.InstanceProvider
import component.CoreComponent

class ComponentSupplier(private val core: CoreComponent, private val kind: Int) : InstanceProvider<Any> {
    override fun get(): Any = when (kind) {
        3 -> core.getTaskScheduler()
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
