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
import ir.tapsell.sdk.o_2

internal class AdRequest_PreRollJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdRequest.PreRoll>() {
  private val options: o_2 = o_2.g("zoneId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zoneId")

  override fun toString(): String = "GeneratedJsonAdapter(AdRequest.PreRoll)"

  override fun fromJson(reader: JsonReader): AdRequest.PreRoll {
    var zoneId: String? = null
    reader.r()
    while (reader.M()) {
      when (reader.o0(options)) {
        0 -> {
          // A JSON null for zoneId throws immediately instead of being treated as absent.
          zoneId = stringAdapter.fromJson(reader) ?: throw Util.l("zoneId",
              "zoneId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.q0()
          reader.r0()
        }
      }
    }
    reader.z()
    // A zoneId that never appeared throws here, after the object is fully read.
    return AdRequest.PreRoll(
        zoneId = zoneId ?: throw Util.f("zoneId", "zoneId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdRequest.PreRoll?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.r()
    writer.Q("zoneId")
    stringAdapter.toJson(writer, value_.zoneId)
    writer.B()
  }
}
