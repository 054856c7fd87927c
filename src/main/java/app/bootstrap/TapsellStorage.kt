/*
 * Buffers key-value changes in memory on top of a SharedPreferences file and hands out one cached
 * list or map container per key. putValue and removeValue record each change in pendingValues or
 * removedKeys and then emit on saveSignal. The init block debounces that signal by FLUSH_DELAY and
 * subscribes a DispatchLambda to it through AdHolder. getValue checks removedKeys first, then
 * pendingValues, then the preferences file.
 */
package app.bootstrap

import android.content.Context
import android.content.SharedPreferences
import app.billboard.DispatchLambda
import app.common.AdHolder
import app.json.Duration
import app.signal.SignalSubject
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.core.moshi.MoshiProvider

class TapsellStorage(
    val moshi: MoshiProvider,
    context: Context
) {
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("tapsell_store", 0)
    val pendingValues: MutableMap<String, Any?> = mutableMapOf()
    val removedKeys: MutableSet<String> = mutableSetOf()
    val storedContainers: MutableMap<String, Any?> = mutableMapOf()

    val saveSignal = SignalSubject()

    init {
        saveSignal.debounce(FLUSH_DELAY)
        AdHolder.subscribe(saveSignal, DispatchLambda(this, 22))
    }

    // Removed keys read as 0 until the pending changes are written out.
    fun getValue(key: String): Long {
        // A pending value counts only if it is a Long. For example, after putValue("a", 5L) this
        // returns 5, but after putValue("a", "x") it falls back to the stored preference, or 0 if
        // none is stored.
        return when {
            key in removedKeys -> 0L
            else -> (pendingValues[key] as? Long) ?: preferences.getLong(key, 0L)
        }
    }

    fun putValue(key: String, value: Any?) {
        pendingValues[key] = value
        // Clearing the removal mark lets a remove followed by a put read the new value instead of
        // 0.
        removedKeys.remove(key)

        saveSignal.emit(true)
    }

    fun removeValue(key: String) {
        pendingValues.remove(key)
        removedKeys.add(key)
        saveSignal.emit(true)
    }

    /**
     * getOrPut returns the same container for repeated calls with one key, whatever type is
     * passed. Lists and maps share one key space, so asking for a map under a key already used for
     * a list fails at the cast with ClassCastException.
     */
    fun <T> createStoredList(key: String, type: Class<T>): PersistedList<T> {
        @Suppress("UNCHECKED_CAST")
        return storedContainers.getOrPut(key) {
            PersistedList(this, key, type)
        } as PersistedList<T>
    }

    fun <T> createStoredMap(key: String, valueType: Class<T>): StoredMap<T> {
        @Suppress("UNCHECKED_CAST")
        return storedContainers.getOrPut(key) {
            StoredMap(this, key, valueType)
        } as StoredMap<T>
    }

    companion object {
        val FLUSH_DELAY: Duration = j.p(500L)
    }
}
