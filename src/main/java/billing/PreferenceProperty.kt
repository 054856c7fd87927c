/*
 * An Int kept in TapsellStorage under a key, read and written as a delegated property.
 */
package billing

import app.bootstrap.TapsellStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceProperty(
    private val storage: TapsellStorage,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {
    var value: Int
        get() = when (key) {
            in storage.removedKeys -> defaultValue
            in storage.pendingValues -> storage.pendingValues[key] as Int
            else -> storage.preferences.getInt(key, defaultValue)
        }
        set(value) {
            storage.putValue(key, value)
        }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        this.value = value
    }
}
