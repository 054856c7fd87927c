/*
 * Reads and writes AdNetworksConfigResponse as a JSON object with one "adNets" array, passing each
 * element to the RawAdNetworkConfig adapter that Moshi supplies. fromJson keeps the field in a
 * nullable local while it scans the keys, and builds the object only after the whole JSON object
 * has been consumed.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

public class AdNetworksConfigResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdNetworksConfigResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adNets")

  private val adNetworksAdapter: JsonAdapter<List<RawAdNetworkConfig>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkConfig::class.java),
      emptySet(), "adNetworks")

  public override fun fromJson(reader: JsonReader): AdNetworksConfigResponse {
    var adNetworks: List<RawAdNetworkConfig>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for adNets throws at once, while an absent key is only caught after the
        // loop.
        0 -> adNetworks = adNetworksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adNetworks",
            "adNets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // For example, {"other":1} skips the unknown key, leaves adNetworks null and throws
    // missingProperty here.
    return AdNetworksConfigResponse(
        adNetworks = adNetworks ?: throw Util.missingProperty("adNetworks", "adNets", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AdNetworksConfigResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adNets")
    adNetworksAdapter.toJson(writer, value_.adNetworks)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AdNetworksConfigResponse").append(')') }
}
