/*
 * Starts the SDK's crash and log reporting: builds the Sentry component over the core component
 * and registers it under "Sentry". Needs Core.
 */
package ir.tapsell.mediation.sentry

import android.content.Context
import app.bootstrap.ComponentRegistry2
import component.CoreComponent
import initializer.BaseInitializer
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import sentry.SentryComponent

class SentryInitializer : BaseInitializer() {
    override fun initialize(context: Context) {
        val core = ComponentRegistry2.getComponent(CoreComponent::class.java) as CoreComponent?
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Core")
        val component = object : SentryComponent {
            override val coreComponent: CoreComponent = core
        }
        ComponentRegistry2.register("Sentry", SentryComponent::class.java, component)
    }
}
