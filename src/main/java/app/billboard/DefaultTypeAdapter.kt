/*
 * The JSON adapter ColorAdapterFactory hands out (kind 9): a ColorValue is written as a colour
 * string, "#RRGGBB" or "#AARRGGBB", read with android.graphics.Color.
 */
package app.billboard

import android.graphics.Color
import app.callbacks.ColorValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class DefaultTypeAdapter(private val kind: Int) : JsonAdapter<ColorValue>() {
    override fun fromJson(reader: JsonReader): ColorValue = ColorValue(Color.parseColor(reader.nextString()))

    override fun toJson(writer: JsonWriter, value: ColorValue?) {
        writer.value(value?.let { String.format("#%08X", it.value) })
    }
}
