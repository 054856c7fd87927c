/*
 * Converts Callback.Failure values to and from JSON objects with five required keys: tag, url,
 * tryCount, successReport and failureReport. Reading walks the object's keys once and routes each
 * value through the matching delegate adapter into a local. Only after the object is closed does
 * it check that every key appeared, and then it calls the constructor. Writing emits the same keys
 * in a fixed order. The delegate adapters come from the Moshi instance passed in and are reused on
 * every call.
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

class Callback_FailureJsonAdapter(moshi: Moshi) : JsonAdapter<Callback.Failure>() {
    /**
     * Key names in the order that selectName reports as indices 0 to 4 below, so reordering them
     * would send values to the wrong when branch.
     */
    val options: NetworkCourier = NetworkCourier.of("tag", "url", "tryCount", "successReport", "failureReport")
    /**
     * A single string adapter is shared by the tag and url keys.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "tag")
    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "tryCount")
    /**
     * A single boolean adapter is shared by both report flags.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "successReport")

    override fun fromJson(reader: JsonReader): Callback.Failure {
        reader.beginObject()
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        // A repeated key overwrites the earlier value, so {"tag":"a","tag":"b"} ends with tag "b".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once, while an absent key is caught only
                    // after endObject.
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
                    // Names not in options select -1 and land here; both the name and its value
                    // are consumed so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No key has a default, so {"tag":"t"} passes this check and then throws for the missing
        // url.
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
        return Callback.Failure(tag, url, tryCount.toInt(), successReport, failureReport)
    }

    override fun toJson(writer: JsonWriter, value_: Callback.Failure?) {
        if (value_ == null) {
            // Null is rejected outright; to write a nullable Callback.Failure, this adapter has to
            // be wrapped by nullSafe.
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
        // No writer.name line precedes the failureReport value below; that key name is passed into
        // this helper together with the successReport value.
        JsonHelper.writeNamedValue(value_.successReport, booleanAdapter, writer, "failureReport")
        booleanAdapter.toJson(writer, value_.failureReport)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed label naming the target type.
        return CommonUtils.formatBuilderString(38, "GeneratedJsonAdapter(Callback.Failure)")
    }
}
