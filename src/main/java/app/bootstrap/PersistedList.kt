/*
 * A list kept in TapsellStorage under its key as JSON (through the storage's Moshi). It is read on
 * first use; each change asks the storage to save, and the storage writes it with writeTo.
 */
package app.bootstrap

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

class PersistedList<T>(
    private val storage: TapsellStorage,
    private val key: String,
    type: Class<T>
) : AbstractMutableList<T>() {
    private val adapter: JsonAdapter<List<T>> =
        storage.moshi.adapter(Types.newParameterizedType(List::class.java, type))

    private val items: MutableList<T> by lazy {
        storage.preferences.getString(key, null)
            ?.let { runCatching { adapter.fromJson(it) }.getOrNull() }
            ?.toMutableList()
            ?: mutableListOf()
    }

    override val size: Int get() = items.size

    override fun get(index: Int): T = items[index]

    override fun add(index: Int, element: T) {
        items.add(index, element)
        save()
    }

    override fun removeAt(index: Int): T = items.removeAt(index).also { save() }

    override fun set(index: Int, element: T): T = items.set(index, element).also { save() }

    fun save() {
        storage.saveSignal.emit(true)
    }

    fun writeTo(editor: SharedPreferences.Editor) {
        editor.putString(key, adapter.toJson(items))
    }
}
