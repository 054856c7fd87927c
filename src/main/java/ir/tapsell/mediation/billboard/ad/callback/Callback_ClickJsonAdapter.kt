/*
 * Reads and writes Callback.Click as a JSON object with tag, url, tryCount, successReport and
 * failureReport. Three value adapters are fetched from the factory once, at construction, and
 * shared: one for both strings, one for the int and one for both booleans. fromJson collects
 * fields in any order into nullable locals and builds the Click only after the object ends; toJson
 * writes the fields back in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonReader as EventReader
import com.squareup.moshi.JsonAdapter as EventSerializer
import com.squareup.moshi.JsonWriter as EventWriter
import com.squareup.moshi.Moshi as SerializerFactory
import app.serialization.internal.JsonErrors
import utils.CommonUtils as TapsellPluginUtils
import ir.tapsell.sdk.JsonWriteUtils
import com.squareup.moshi.JsonReader.Options as NetworkCourier

@Suppress("Unused", "DEPRECATION", "SpellCheckingInspection", "WildcardImport")
internal class Callback_ClickJsonAdapter(moshi: SerializerFactory) :
    EventSerializer<Any?>() {
    /**
     * A key's position in this list is the index that selectName returns, so the order must match
     * the when branches in fromJson: 0 for tag through 4 for failureReport.
     */
    private val options: NetworkCourier =
        NetworkCourier.of(
            "tag", "url", "tryCount", "successReport",
            "failureReport"
        )

    private val stringAdapter: EventSerializer<Any?> =
        moshi.adapter(
            String::class.java,
            emptySet(), "tag"
        )

    private val intAdapter: EventSerializer<Any?> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(), "tryCount"
        )

    /**
     * Shared by both boolean fields, even though its label names only successReport.
     */
    private val booleanAdapter: EventSerializer<Any?> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(), "successReport"
        )

    @Suppress("WildcardImport")
    override fun fromJson(reader: EventReader): Any? {
        reader.beginObject()
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        // A key present with a null value fails at once with nullField, and a repeated key
        // overwrites its earlier value. Example:
        // {"tag":"a","url":"u","tryCount":3,"successReport":true,"failureReport":false,"x":1}
        // reads all five fields and skips x.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tag = stringAdapter.fromJson(reader) as String?
                        ?: throw JsonErrors.
                            nullField("tag", "tag", reader)

                1 -> url = stringAdapter.fromJson(reader) as String?
                        ?: throw JsonErrors.
                            nullField("url", "url", reader)

                2 -> tryCount = intAdapter.fromJson(reader) as Int?
                        ?: throw JsonErrors.
                            nullField("tryCount", "tryCount", reader)

                3 -> successReport = booleanAdapter.fromJson(reader) as Boolean?
                        ?: throw JsonErrors.nullField(
                            "successReport", "successReport", reader
                        )

                4 -> failureReport = booleanAdapter.fromJson(reader) as Boolean?
                        ?: throw JsonErrors.nullField(
                            "failureReport",
                            "failureReport", reader
                        )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys surface only here, after the whole object is read, as missingField errors
        // checked in the order tag, url, tryCount, successReport, failureReport.
        return Callback.Click(
                tag = tag ?: throw JsonErrors.missingField("tag", "tag", reader),
                url = url ?: throw JsonErrors.missingField("url", "url", reader),
                tryCount =
                tryCount ?: throw JsonErrors.missingField(
                    "tryCount", "tryCount", reader),
                successReport =
                    successReport ?: throw JsonErrors.missingField("successReport",
                        "successReport", reader),
                failureReport =
                    failureReport ?: throw JsonErrors.missingField("failureReport",
                        "failureReport", reader)
            )
    }

    @Suppress("Unused", "WildcardImport")
    override fun toJson(writer: EventWriter, value: Any?) {
        // A null value is rejected with a NullPointerException instead of being written as JSON
        // null.
        val callback = value as Callback.Click?
        if (callback == null) {
            throw java.lang.NullPointerException("value_ " +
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
        // The helper receives the successReport value together with the failureReport key, so the
        // next line writes the failure value without its own name call.
        JsonWriteUtils.writeNamedValue(callback.successReport,
            booleanAdapter, writer,
            "failureReport"
        )
        booleanAdapter.toJson(writer, callback.failureReport)
        writer.endObject()
    }

    override fun toString(): String {
        // The first argument, 36, equals the character count of the label.
        return TapsellPluginUtils.
        formatBuilderString(36, "GeneratedJsonAdapter(Callback.Click)")
    }
}
