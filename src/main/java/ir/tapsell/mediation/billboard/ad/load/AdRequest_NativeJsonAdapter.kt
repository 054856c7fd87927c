/*
 * Converts AdRequest.Native to and from a JSON object holding just zoneId, with a String adapter
 * obtained from the given Moshi instance. Unrecognised keys are skipped, a repeated zoneId keeps
 * its last value, and toJson writes only zoneId.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options as o_2

internal class AdRequest_NativeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdRequest.Native>() {
  private val options: o_2 = o_2.of("zoneId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zoneId")

  override fun toString(): String = "GeneratedJsonAdapter(AdRequest.Native)"

  override fun fromJson(reader: JsonReader): AdRequest.Native {
    var zoneId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for zoneId throws at once rather than counting as missing.
          zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId",
              "zoneId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A zoneId that never appeared throws here, once the whole object is consumed.
    return AdRequest.Native(
        zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdRequest.Native?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zoneId")
    stringAdapter.toJson(writer, value_.zoneId)
    writer.endObject()
  }
}
