/*
 * Starts the SDK's clock: builds the clock component over the core component and registers it
 * under "Clock". Needs Core.
 */
package ir.tapsell.mediation.clock

import android.content.Context
import app.bootstrap.ComponentRegistry2
import clock.ClockComponent
import component.CoreComponent
import initializer.BaseInitializer
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException

class ClockInitializer : BaseInitializer() {
    override fun initialize(context: Context) {
        val core = ComponentRegistry2.getComponent(CoreComponent::class.java) as CoreComponent?
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Core")
        val component = object : ClockComponent {
            override val coreComponent: CoreComponent = core
        }
        ComponentRegistry2.register("Clock", ClockComponent::class.java, component)
    }
}
