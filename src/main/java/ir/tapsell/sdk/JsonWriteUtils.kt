/*
 * Helper of the hand-written adapters (not the older ad SDK): writes one value, then the name
 * of the next field.
 */
package ir.tapsell.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

object JsonWriteUtils {
    fun <T> writeNamedValue(value: T, adapter: JsonAdapter<T>, writer: JsonWriter, nextName: String) {
        adapter.toJson(writer, value)
        writer.name(nextName)
    }
}
