/*
 * Converts SessionActivity to and from JSON with Moshi. Reading walks the object's keys, hands
 * each known key to a per-type adapter and skips unknown keys. The data class is built only after
 * all four fields have been seen. Writing emits the four fields in a fixed order. The adapters for
 * String, Duration and the primitive long are taken from the Moshi instance once, at construction.
 */
package ir.tapsell.mediation.session

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.json.Duration

class SessionActivityJsonAdapter(moshi: Moshi) : JsonAdapter<SessionActivity>() {
    /**
     * Each name's position here is the case number matched in fromJson's when, so the order of
     * these names must stay in step with those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "startTime", "originalStartTime", "duration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableDurationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(), "startTime")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "duration")

    override fun fromJson(reader: JsonReader): SessionActivity {
        var name: String? = null
        var startTime: Duration? = null
        var originalStartTime: Duration? = null
        var duration: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the key is not in options; both the name and its value are skipped,
                    // so unrecognised fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any field throws unexpectedNull, which is kept apart
                // from a field that is absent altogether.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> startTime = nullableDurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "startTime", reader)
                2 -> originalStartTime = nullableDurationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalStartTime", "originalStartTime", reader)
                3 -> duration = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("duration", "duration", reader)
            }
        }
        reader.endObject()
        // Fields absent from the object are still null here and throw missingProperty. A key
        // repeated in the input keeps the last value read.
        return SessionActivity(name
            ?: throw Util.missingProperty("name", "name", reader),
            startTime
                ?: throw Util.missingProperty("startTime", "startTime", reader),
            originalStartTime
                ?: throw Util.missingProperty("originalStartTime", "originalStartTime", reader),
            duration
                ?: throw Util.missingProperty("duration", "duration", reader))
    }

    override fun toJson(writer: JsonWriter, value_: SessionActivity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("startTime")
        nullableDurationAdapter.toJson(writer, value_.startTime)
        writer.name("originalStartTime")
        nullableDurationAdapter.toJson(writer, value_.originalStartTime)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("SessionActivity").append(')') }
}
