/*
 * A string-keyed map kept in TapsellStorage under its key as JSON (through the storage's Moshi).
 * It is read on first use; each change asks the storage to save, and the storage writes it with
 * writeTo.
 */
package app.bootstrap

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

class StoredMap<T>(
    private val storage: TapsellStorage,
    private val key: String,
    valueType: Class<T>
) : AbstractMutableMap<String, T>() {
    private val adapter: JsonAdapter<Map<String, T>> =
        storage.moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, valueType))

    private val items: MutableMap<String, T> by lazy {
        storage.preferences.getString(key, null)
            ?.let { runCatching { adapter.fromJson(it) }.getOrNull() }
            ?.toMutableMap()
            ?: linkedMapOf()
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, T>> get() = items.entries

    override fun put(key: String, value: T): T? = items.put(key, value).also { save() }

    override fun remove(key: String): T? = items.remove(key).also { save() }

    override fun clear() {
        items.clear()
        save()
    }

    fun save() {
        storage.saveSignal.emit(true)
    }

    fun writeTo(editor: SharedPreferences.Editor) {
        editor.putString(key, adapter.toJson(items))
    }
}

/** The untyped view of a stored map that config readers cast their values to. */
typealias JsonMap = StoredMap<*>
