/*
 * Converts Callback.Closure to and from a JSON object with the same five fields as the Click
 * adapter; only the type it builds differs. At construction the factory supplies a string adapter,
 * an int adapter and a boolean adapter, each reused for every field of its type. Reading accepts
 * keys in any order and ignores unknown ones. Writing always emits the five keys in declaration
 * order.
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

@Suppress("Unused", "DEPRECATION", "SpellCheckingInspection", "WildcardImport", "TooGenericExceptionCaught")
internal class Callback_ClosureJsonAdapter(moshi: SerializerFactory) :
    EventSerializer<Any?>() {
    /**
     * selectName yields the index of a matched key in this list, or -1, and the when in fromJson
     * relies on exactly this order.
     */
    private val options: NetworkCourier = NetworkCourier.of(
        "tag",
        "url",
        "tryCount",
        "successReport",
        "failureReport"
    )

    private val stringAdapter: EventSerializer<Any?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "tag"
    )

    /**
     * javaPrimitiveType is non-null for Int, so the !! cannot fail; the same holds for Boolean
     * below.
     */
    private val intAdapter: EventSerializer<Any?> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "tryCount"
    )

    private val booleanAdapter: EventSerializer<Any?> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "successReport"
    )

    @Suppress("WildcardImport")
    override fun fromJson(reader: EventReader): Any? {
        reader.beginObject()
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        // Each present key is decoded by the adapter for its type. An explicit null throws
        // nullField naming that key, so {"tryCount":null} fails here before any later key is read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tag = stringAdapter.fromJson(reader) as String?
                    ?: throw JsonErrors.nullField("tag", "tag", reader)
                1 -> url = stringAdapter.fromJson(reader) as String?
                    ?: throw JsonErrors.nullField("url", "url", reader)
                2 -> tryCount = intAdapter.fromJson(reader) as Int?
                    ?: throw JsonErrors.nullField("tryCount", "tryCount", reader)
                3 -> successReport = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw JsonErrors.nullField(
                        "successReport",
                        "successReport",
                        reader
                    )
                4 -> failureReport = booleanAdapter.fromJson(reader) as Boolean?
                    ?: throw JsonErrors.nullField(
                        "failureReport",
                        "failureReport",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched key and its whole value, nested or not, are both consumed so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required-field checks run only after endObject, so an object without url yields
        // missingField for url even when every other key was read.
        return Callback.Closure(
            tag = tag ?: throw JsonErrors.missingField(
                "tag",
                "tag",
                reader
            ),
            url = url ?: throw JsonErrors.missingField(
                "url",
                "url",
                reader
            ),
            tryCount = tryCount ?: throw JsonErrors.missingField(
                "tryCount",
                "tryCount",
                reader
            ),
            successReport = successReport
                ?: throw JsonErrors.missingField(
                    "successReport",
                    "successReport",
                    reader
                ),
            failureReport = failureReport
                ?: throw JsonErrors.missingField(
                    "failureReport",
                    "failureReport",
                    reader
                )
        )
    }

    @Suppress("Unused", "WildcardImport")
    override fun toJson(writer: EventWriter, value: Any?) {
        // The cast accepts null, which the check below then rejects with a message pointing to
        // nullSafe.
        val callback =
            value as Callback.Closure?
        if (callback == null) {
            throw java.lang.NullPointerException(
                "value_ was null! " +
                    "Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, callback.tag)
        writer.name("url")
        stringAdapter.toJson(writer, callback.url)
        writer.name("tryCount")
        intAdapter.toJson(writer, callback.tryCount)
        writer.name("successReport")
        // The helper is given the "failureReport" key along with the successReport value, so the
        // call after it writes only the failure value.
        JsonWriteUtils.writeNamedValue(
            callback.successReport,
            booleanAdapter,
            writer,
            "failureReport"
        )
        booleanAdapter.toJson(writer, callback.failureReport)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 matches the length of the label string.
        return TapsellPluginUtils.formatBuilderString(38, "GeneratedJsonAdapter(Callback.Closure)")
    }
}
