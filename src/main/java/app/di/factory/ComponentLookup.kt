/*
 * Hands out one object of the core component. Kind 4: the SDK config.
 */
package app.di.factory

import app.di.InstanceProvider
import component.CoreComponent

class ComponentLookup(private val core: CoreComponent, private val kind: Int) : InstanceProvider<Any> {
    override fun get(): Any = when (kind) {
        4 -> core.configProvider.get().configStore
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
