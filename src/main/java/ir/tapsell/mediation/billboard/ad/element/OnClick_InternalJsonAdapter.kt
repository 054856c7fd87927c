/*
 * Reads and writes OnClick.Internal as an object with a single required action key, turning its
 * value into an Action through the adapter Moshi supplies for that enum. Parsing follows the same
 * rules as the External adapter: unknown keys are skipped, and a null or missing action is
 * rejected.
 */
package ir.tapsell.mediation.billboard.ad.element

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.ad.element.OnClick.Internal
import ir.tapsell.mediation.billboard.ad.element.OnClick.Internal.Action

class OnClick_InternalJsonAdapter(moshi: Moshi) : JsonAdapter<Internal>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action")
    private val actionAdapter: JsonAdapter<Action> =
        moshi.adapter(Action::class.java, emptySet(), "action")

    override fun fromJson(reader: JsonReader): Internal {
        reader.beginObject()
        var action: Action? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                // The enum adapter decides how a JSON value maps to DISMISS, MUTE or NO_ACTION,
                // and a null it returns becomes unexpectedNull here.
                0 -> action = actionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("action", "action", reader)
            }
        }
        reader.endObject()
        return Internal(
            action = action
                ?: throw Util.missingProperty("action", "action", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Internal?) {
        // toJson writes exactly one key, and no path through it emits JSON null.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(OnClick.Internal)") }
}
