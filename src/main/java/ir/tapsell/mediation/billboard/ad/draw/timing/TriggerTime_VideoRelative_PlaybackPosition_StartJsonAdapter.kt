/*
 * Converts a Start trigger to and from a JSON object whose only key, delay, goes through the Time
 * adapter from Moshi. fromJson has two exits. When delay is present it calls the plain
 * constructor. Otherwise it looks up the default-argument constructor by reflection, caches it in
 * constructorRef, and lets Kotlin's default supply delay.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import app.json.Duration as Time

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Start

import java.lang.reflect.Constructor

class TriggerTime_VideoRelative_PlaybackPosition_StartJsonAdapter(moshi: Moshi) : JsonAdapter<Start>() {
    private val options: JsonReader.Options = JsonReader.Options.of("delay")
    private val delayAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "delay")

    @Volatile
    private var constructorRef: Constructor<Start>? = null

    override fun fromJson(reader: JsonReader): Start {
        var delay: Time? = null
        // Stays -1 while "delay" is absent, becomes -2 once it has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    delay = delayAdapter.fromJson(reader)
                    // An explicit null is rejected, while an absent key falls back to the default.
                    if (delay == null) {
                        throw Util.unexpectedNull("delay", "delay", reader)
                    }
                    mask = -2
                }
            }
        }
        reader.endObject()
        if (mask == -2) {
            return Start(delay = delay as Time)
        }
        // "delay" was missing, so the default-argument constructor supplies it.
        val localConstructor: Constructor<Start> = constructorRef
            ?: Start::class.java.getDeclaredConstructor(
                Time::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Mask -1 has delay's bit set, so the constructor ignores the null passed in and uses the
        // default; the last null fills the marker slot.
        return localConstructor.newInstance(delay, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Start?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("delay")
        delayAdapter.toJson(writer, value.delay)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(70) { append("GeneratedJsonAdapter(TriggerTime.VideoRelative.PlaybackPosition.Start)") }
}
