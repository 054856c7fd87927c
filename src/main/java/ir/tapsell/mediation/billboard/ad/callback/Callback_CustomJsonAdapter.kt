/*
 * Converts Callback.Custom to and from JSON, covering the five shared callback fields plus
 * triggerTime. The triggerTime value is delegated to an AnimationSpec adapter from the factory.
 * All six keys are required and non-null when reading, with unknown keys skipped, and writing
 * emits them in the same six-key order. The other value adapters are built once, at construction,
 * and shared between fields of the same type.
 */
package ir.tapsell.mediation.billboard.ad.callback

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime as AnimationSpec
import com.squareup.moshi.JsonReader as EventReader
import com.squareup.moshi.JsonAdapter as EventSerializer
import com.squareup.moshi.JsonWriter as EventWriter
import com.squareup.moshi.Moshi as SerializerFactory
import app.serialization.internal.JsonErrors
import utils.CommonUtils as TapsellPluginUtils
import ir.tapsell.sdk.JsonWriteUtils
import com.squareup.moshi.JsonReader.Options as NetworkCourier

@Suppress(
    "Unused",
    "DEPRECATION",
    "SpellCheckingInspection",
    "WildcardImport",
    "TooGenericExceptionCaught"
)
internal class Callback_CustomJsonAdapter(moshi: SerializerFactory) :
    EventSerializer<Any?>() {
    /**
     * Index 5 selects triggerTime; adding a key here means adding a matching branch in fromJson.
     */
    private val options: NetworkCourier = NetworkCourier.of(
        "tag", "url", "tryCount", "successReport", "failureReport", "triggerTime"
    )

    private val stringAdapter: EventSerializer<Any?> =
        moshi.adapter(String::class.java, emptySet(), "tag")

    private val intAdapter: EventSerializer<Any?> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "tryCount")

    private val booleanAdapter: EventSerializer<Any?> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "successReport")

    /**
     * Reads and writes the whole nested triggerTime value; its shape is up to the AnimationSpec
     * adapter.
     */
    private val triggerTimeAdapter: EventSerializer<Any?> =
        moshi.adapter(AnimationSpec::class.java, emptySet(), "triggerTime")

    @Suppress("WildcardImport")
    override fun fromJson(reader: EventReader): Any? {
        reader.beginObject()
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        var triggerTime: AnimationSpec? = null
        // Example: an object with the five shared keys but no triggerTime passes through this loop
        // cleanly. It then fails with missingField for triggerTime when the Custom is built.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tag = stringAdapter.fromJson(reader) as String? ?: throw JsonErrors.nullField(
                    "tag", "tag", reader
                )
                1 -> url = stringAdapter.fromJson(reader) as String? ?: throw JsonErrors.nullField(
                    "url", "url", reader
                )
                2 -> tryCount = intAdapter.fromJson(reader) as Int? ?: throw JsonErrors.nullField(
                    "tryCount", "tryCount", reader
                )
                3 -> successReport = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw JsonErrors.nullField(
                        "successReport", "successReport", reader
                    )
                4 -> failureReport = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw JsonErrors.nullField(
                        "failureReport", "failureReport", reader
                    )
                // A triggerTime explicitly set to null fails here with nullField, not later with
                // missingField.
                5 -> triggerTime = triggerTimeAdapter.fromJson(reader) as AnimationSpec?
                    ?: throw JsonErrors.nullField(
                        "triggerTime", "triggerTime", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Callback.Custom(
            tag = tag ?: throw JsonErrors.missingField("tag", "tag", reader),
            url = url ?: throw JsonErrors.missingField("url", "url", reader),
            tryCount = tryCount ?: throw JsonErrors.missingField(
                "tryCount", "tryCount", reader
            ),
            successReport = successReport
                ?: throw JsonErrors.missingField("successReport", "successReport", reader),
            failureReport = failureReport
                ?: throw JsonErrors.missingField("failureReport", "failureReport", reader),
            triggerTime = triggerTime
                ?: throw JsonErrors.missingField("triggerTime", "triggerTime", reader)
        )
    }

    @Suppress("Unused", "WildcardImport")
    override fun toJson(writer: EventWriter, value: Any?) {
        // A value of any other type throws ClassCastException at this cast, before the null check
        // runs.
        val callback: Callback.Custom? = value as Callback.Custom?
        if (callback == null) {
            throw NullPointerException("value_ " +
                    "was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, callback.tag)
        writer.name("url")
        stringAdapter.toJson(writer, callback.url)
        writer.name("tryCount")
        intAdapter.toJson(writer, callback.tryCount)
        writer.name("successReport")
        // Both booleans go through the helper here. Each call is given its value and the name of
        // the key that follows, ending with triggerTime, whose value the next line writes without
        // a separate name call.
        JsonWriteUtils.writeNamedValue(
            callback.successReport, booleanAdapter, writer, "failureReport"
        )
        JsonWriteUtils.writeNamedValue(
            callback.failureReport, booleanAdapter, writer, "triggerTime"
        )
        triggerTimeAdapter.toJson(writer, callback.triggerTime)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 equals the number of characters in the label.
        return TapsellPluginUtils.formatBuilderString(
            37, "GeneratedJsonAdapter(Callback.Custom)"
        )
    }
}
