/*
 * Writes TapsellStorage's buffered changes to its preferences file: the body of the billboard hub
 * DispatchLambda kind 22, which TapsellStorage subscribes while that hub waits in pending/.
 * Containers write themselves first, then pending values by type, then removals.
 */
package app.bootstrap

internal class StorageFlush(private val storage: TapsellStorage) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val edit = storage.preferences.edit()
        for (container in storage.storedContainers.values) {
            when (container) {
                is PersistedList<*> -> container.writeTo(edit)
                is StoredMap<*> -> container.writeTo(edit)
            }
        }
        for ((key, value) in storage.pendingValues) when (value) {
            is String -> edit.putString(key, value)
            is Int -> edit.putInt(key, value)
            is Long -> edit.putLong(key, value)
            is Boolean -> edit.putBoolean(key, value)
            is Float -> edit.putFloat(key, value)
        }
        for (key in storage.removedKeys) edit.remove(key)
        edit.apply()
        storage.pendingValues.clear()
        storage.removedKeys.clear()
    }
}
