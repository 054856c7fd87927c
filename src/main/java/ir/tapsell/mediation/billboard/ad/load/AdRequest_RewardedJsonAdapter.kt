/*
 * Converts AdRequest.Rewarded to and from a JSON object whose single recognised key is zoneId,
 * using a String adapter from the given Moshi instance. Unknown keys are skipped, a repeated
 * zoneId keeps its last value, and toJson writes zoneId only.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options as o_2

internal class AdRequest_RewardedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdRequest.Rewarded>() {
  private val options: o_2 = o_2.of("zoneId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zoneId")

  override fun toString(): String = "GeneratedJsonAdapter(AdRequest.Rewarded)"

  override fun fromJson(reader: JsonReader): AdRequest.Rewarded {
    var zoneId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for zoneId throws here rather than counting as absent.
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
    // A zoneId missing from the object throws here, after every key has been read.
    return AdRequest.Rewarded(
        zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdRequest.Rewarded?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zoneId")
    stringAdapter.toJson(writer, value_.zoneId)
    writer.endObject()
  }
}
