/*
 * Converts Callback.Impression values to and from JSON objects with five required keys: tag, url,
 * tryCount, successReport and failureReport. Reading consumes the object one key at a time,
 * storing each value in a local through the matching delegate adapter. After endObject it demands
 * that all five were seen and then builds the instance. Writing emits the keys in the same fixed
 * order. Delegate adapters are obtained once from the Moshi instance given to the constructor.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import utils.CommonUtils
import ir.tapsell.sdk.JsonWriteUtils as JsonHelper
import com.squareup.moshi.JsonReader.Options as NetworkCourier

class Callback_ImpressionJsonAdapter(moshi: Moshi) : JsonAdapter<Callback.Impression>() {
    /**
     * Indices 0 to 4 returned by selectName follow this order, and the when branches below depend
     * on it.
     */
    val options: NetworkCourier = NetworkCourier.of("tag", "url", "tryCount", "successReport", "failureReport")
    /**
     * Shared by the tag and url keys.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "tag")
    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "tryCount")
    /**
     * Shared by the successReport and failureReport keys.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "successReport")

    override fun fromJson(reader: JsonReader): Callback.Impression {
        reader.beginObject()
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        // A key that appears twice keeps its last value; for example {"tryCount":1,"tryCount":3}
        // reads tryCount 3.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key with a JSON null throws immediately, unlike a missing key,
                    // which is reported only after the loop.
                    tag = stringAdapter.fromJson(reader) as String?
                    if (tag == null) {
                        throw Util.unexpectedNull("tag", "tag", reader)
                    }
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) as String?
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                2 -> {
                    tryCount = intAdapter.fromJson(reader) as Int?
                    if (tryCount == null) {
                        throw Util.unexpectedNull("tryCount", "tryCount", reader)
                    }
                }
                3 -> {
                    successReport = booleanAdapter.fromJson(reader) as Boolean?
                    if (successReport == null) {
                        throw Util.unexpectedNull("successReport", "successReport", reader)
                    }
                }
                4 -> {
                    failureReport = booleanAdapter.fromJson(reader) as Boolean?
                    if (failureReport == null) {
                        throw Util.unexpectedNull("failureReport", "failureReport", reader)
                    }
                }
                else -> {
                    // Unknown names select -1; skipping both the name and its value leaves the
                    // reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All five keys are mandatory with no defaults, so an object lacking only failureReport
        // still fails at the last check.
        if (tag == null) {
            throw Util.missingProperty("tag", "tag", reader)
        }
        if (url == null) {
            throw Util.missingProperty("url", "url", reader)
        }
        if (tryCount == null) {
            throw Util.missingProperty("tryCount", "tryCount", reader)
        }
        if (successReport == null) {
            throw Util.missingProperty("successReport", "successReport", reader)
        }
        if (failureReport == null) {
            throw Util.missingProperty("failureReport", "failureReport", reader)
        }
        return Callback.Impression(tag, url, tryCount.toInt(), successReport, failureReport)
    }

    override fun toJson(writer: JsonWriter, value_: Callback.Impression?) {
        if (value_ == null) {
            // A null value throws, so callers holding a nullable Callback.Impression must wrap
            // this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("tryCount")
        intAdapter.toJson(writer, value_.tryCount)
        writer.name("successReport")
        // The "failureReport" key name goes into this helper with the successReport value; no
        // writer.name line precedes the failureReport value below.
        JsonHelper.writeNamedValue(value_.successReport, booleanAdapter, writer, "failureReport")
        booleanAdapter.toJson(writer, value_.failureReport)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed label naming the target type.
        return CommonUtils.formatBuilderString(41, "GeneratedJsonAdapter(Callback.Impression)")
    }
}
