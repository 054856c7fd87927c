/*
 * Reads and writes Visibility as a JSON object with two required booleans, portrait and landscape,
 * using one Boolean adapter for both. Parsing skips unknown keys, rejects an explicit null with
 * unexpectedNull, and reports a key that never appears with missingProperty. Writing always emits
 * portrait and then landscape.
 */
package ir.tapsell.mediation.billboard.ad.draw.visibility

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import ir.tapsell.sdk.JsonWriteUtils as JsonWriteSupport

class VisibilityJsonAdapter(moshi: Moshi) : JsonAdapter<Visibility>() {
    private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "portrait")

    override fun fromJson(reader: JsonReader): Visibility {
        reader.beginObject()
        var portrait: Boolean? = null
        var landscape: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                0 -> portrait = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("portrait", "portrait", reader)

                1 -> landscape = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("landscape", "landscape", reader)
            }
        }
        reader.endObject()
        // Both checks run after endObject, so an error reports a reader position past the whole
        // object. Portrait is checked first, so an object missing both keys reports portrait.
        return Visibility(
            portrait = portrait
                ?: throw Util.missingProperty("portrait", "portrait", reader),
            landscape = landscape
                ?: throw Util.missingProperty("landscape", "landscape", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Visibility?) {
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("portrait")
        // The helper gets the portrait value and the next key name, landscape, and the following
        // line writes the landscape value.
        JsonWriteSupport.writeNamedValue(value.portrait, booleanAdapter, writer, "landscape")
        booleanAdapter.toJson(writer, value.landscape)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(Visibility)") }
}
