/*
 * Converts AdRequest.Interstitial to and from a JSON object whose only recognised key is zoneId,
 * using a String adapter from the given Moshi instance. Other keys are skipped, a repeated zoneId
 * keeps its last value, and toJson writes zoneId alone.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options as o_2

internal class AdRequest_InterstitialJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdRequest.Interstitial>() {
  private val options: o_2 = o_2.of("zoneId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zoneId")

  override fun toString(): String = "GeneratedJsonAdapter(AdRequest.Interstitial)"

  override fun fromJson(reader: JsonReader): AdRequest.Interstitial {
    var zoneId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null zoneId throws here instead of being treated as absent.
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
    // If zoneId never appeared, the throw happens after the object has been fully read.
    return AdRequest.Interstitial(
        zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdRequest.Interstitial?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zoneId")
    stringAdapter.toJson(writer, value_.zoneId)
    writer.endObject()
  }
}
