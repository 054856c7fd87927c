/*
 * Hands out one object of the core component. Kind 3: its storage.
 */
package app.di.factory

import app.di.InstanceProvider
import component.CoreComponent

class ComponentAccessor(private val core: CoreComponent, private val kind: Int) : InstanceProvider<Any> {
    override fun get(): Any = when (kind) {
        3 -> core.getStorage()
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
