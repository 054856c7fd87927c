/*
 * Converts AdRequest.PreRoll to and from a JSON object holding just zoneId, through a String
 * adapter taken from the given Moshi instance. Other keys are skipped, the last zoneId seen wins,
 * and toJson emits zoneId as its only key.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options as o_2

internal class AdRequest_PreRollJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdRequest.PreRoll>() {
  private val options: o_2 = o_2.of("zoneId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zoneId")

  override fun toString(): String = "GeneratedJsonAdapter(AdRequest.PreRoll)"

  override fun fromJson(reader: JsonReader): AdRequest.PreRoll {
    var zoneId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for zoneId throws immediately instead of being treated as absent.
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
    // A zoneId that never appeared throws here, after the object is fully read.
    return AdRequest.PreRoll(
        zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdRequest.PreRoll?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zoneId")
    stringAdapter.toJson(writer, value_.zoneId)
    writer.endObject()
  }
}
