/*
 * An Int kept in TapsellStorage under a key; reads the default while the key was never written
 * (or was removed).
 */
package billing

import app.bootstrap.TapsellStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceProperty(
    private val storage: TapsellStorage,
    private val key: String,
    private val default: Int
) : ReadWriteProperty<Any?, Int> {
    var value: Int
        get() = when {
            key in storage.removedKeys -> default
            key in storage.pendingValues -> (storage.pendingValues[key] as Number).toInt()
            storage.preferences.contains(key) -> storage.preferences.getInt(key, default)
            else -> default
        }
        set(value) = storage.putValue(key, value)

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        this.value = value
    }
}
