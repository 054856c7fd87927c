/*
 * Keeps one process-wide registry of components, reachable by name or by class, along with the
 * mediation application id and a fixed list of initializer configs. Each config pairs a name with
 * a class-name string. All entries except Core also list other entry names. register writes the
 * same component into both maps, but getComponent reads only the class-keyed one.
 */
package app.bootstrap

import app.components.AdapterConfig
import app.components.Component

object SdkComponentRegistry {
    private val componentsByName: MutableMap<String, Component> = mutableMapOf()
    private val componentsByClass: MutableMap<Class<*>, Component> = mutableMapOf()
    /**
     * getApplicationId reads this directly, so calling it before the field is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediationApplicationId: String

    val initializers: List<AdapterConfig> = listOf(
        AdapterConfig(
            "Core",
            "ir.tapsell.mediation.core.CoreInitializer"
        ),
        AdapterConfig(
            "Sentry",
            "ir.tapsell.mediation.sentry.SentryInitializer",
            listOf("Core")
        ),
        AdapterConfig(
            "Clock",
            "ir.tapsell.mediation.clock.ClockInitializer",
            listOf("Core")
        ),
        AdapterConfig(
            "Session",
            "ir.tapsell.mediation.session.SessionInitializer",
            listOf("Core", "Sentry")
        ),
        AdapterConfig(
            "Mediator",
            "ir.tapsell.mediation.MediatorInitializer",
            listOf("Core", "Sentry", "Clock")
        )
    )

    fun register(
        name: String,
        componentClass: Class<*>,
        component: Component
    ) {
        // Registering an existing name or class replaces the earlier component for that key.
        // Nothing is ever removed.
        componentsByName[name] = component
        componentsByClass[componentClass] = component
    }

    fun <T> getComponent(componentClass: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return componentsByClass[componentClass] as T?
    }

    fun getApplicationId(): String {
        return mediationApplicationId
    }

}
