/*
 * Base of the SDK initializers that the start-up provider creates by class name (no-argument
 * constructor) and runs in dependency order.
 */
package initializer

import android.content.Context
import app.components.AdapterConfig

abstract class BaseInitializer {
    abstract fun initialize(context: Context)

    open fun getSubComponents(): List<AdapterConfig> = emptyList()
}
