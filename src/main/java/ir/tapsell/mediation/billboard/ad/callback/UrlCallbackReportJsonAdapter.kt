/*
 * Converts UrlCallbackReport to and from JSON, mapping the adId property to the "suggestionId"
 * key. adId, tag and success are required, while message may be absent or null. Reading collects
 * values into locals and records in a bit mask whether message appeared. The mask then picks
 * between the plain constructor and Kotlin's synthetic default-arguments constructor, which is
 * looked up by reflection once and cached. Writing emits all four keys, including a null message.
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
import java.lang.reflect.Constructor

class UrlCallbackReportJsonAdapter(moshi: Moshi) : JsonAdapter<UrlCallbackReport>() {
    @Volatile
    var constructorRef: Constructor<UrlCallbackReport>? = null
    val options: NetworkCourier = NetworkCourier.of("suggestionId", "tag", "success", "message")
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "adId")
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "success")
    /**
     * A separate nullable adapter, so a JSON null for message is accepted instead of throwing.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): UrlCallbackReport {
        reader.beginObject()
        var adId: String? = null
        var tag: String? = null
        var success: Boolean? = null
        var message: String? = null
        // All bits set means every defaulted parameter is still unsupplied; only bit 3 (value 8)
        // is ever cleared here, for message.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    adId = stringAdapter.fromJson(reader) as String?
                    if (adId == null) {
                        throw Util.unexpectedNull("adId", "suggestionId", reader)
                    }
                }
                1 -> {
                    tag = stringAdapter.fromJson(reader) as String?
                    if (tag == null) {
                        throw Util.unexpectedNull("tag", "tag", reader)
                    }
                }
                2 -> {
                    success = booleanAdapter.fromJson(reader) as Boolean?
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader) as String?
                    // Clearing bit 3 marks the defaulted "message" parameter as given
                    mask = mask and -9
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -9 means message was present, even as null, so the normal constructor can be
        // called directly; {"suggestionId":"a","tag":"t","success":true,"message":null} takes this
        // path with message null.
        if (mask == -9) {
            if (adId == null) {
                throw Util.missingProperty("adId", "suggestionId", reader)
            }
            if (tag == null) {
                throw Util.missingProperty("tag", "tag", reader)
            }
            if (success != null) {
                return UrlCallbackReport(adId, tag, success, message)
            }
            throw Util.missingProperty("success", "success", reader)
        }
        // Reached only when message was absent and the mask is still -1; the set bit makes the
        // synthetic constructor apply the declared default for message.
        var ctor = constructorRef
        if (ctor == null) {
            // The lookup lists the four property types, then the int mask and the marker type,
            // which is the shape Kotlin gives a constructor with default arguments.
            ctor = UrlCallbackReport::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        if (adId == null) {
            throw Util.missingProperty("adId", "suggestionId", reader)
        }
        if (tag == null) {
            throw Util.missingProperty("tag", "tag", reader)
        }
        if (success == null) {
            throw Util.missingProperty("success", "success", reader)
        }
        // The trailing null fills the marker parameter, and the mask passed here still has every
        // bit set.
        return (ctor.newInstance(adId, tag, success, message, mask, null) as UrlCallbackReport)
    }

    override fun toJson(writer: JsonWriter, value_: UrlCallbackReport?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestionId")
        stringAdapter.toJson(writer, value_.adId)
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("success")
        // The "message" key name is passed into this helper with the success value; no writer.name
        // line precedes the message value below.
        JsonHelper.writeNamedValue(value_.success, booleanAdapter, writer, "message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed label naming the target type.
        return CommonUtils.formatBuilderString(39, "GeneratedJsonAdapter(UrlCallbackReport)")
    }
}
