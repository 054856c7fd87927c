/*
 * Converts AdRequest.Banner to and from a JSON object with the keys zoneId and bannerSize, handing
 * each value to an adapter taken from the Moshi instance passed in. Reading matches names against
 * options, keeps the last value seen for each key and skips other keys; writing always emits both
 * keys in that fixed order.
 */
package ir.tapsell.mediation.billboard.ad.load

import banner.BannerSize
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options as o_2

internal class AdRequest_BannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdRequest.Banner>() {
  /**
   * Positions in this list are the indices matched in fromJson: 0 for zoneId, 1 for bannerSize.
   */
  private val options: o_2 = o_2.of("zoneId", "bannerSize")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zoneId")

  private val bannerSizeAdapter: JsonAdapter<BannerSize> =
      moshi.adapter(BannerSize::class.java, emptySet(), "bannerSize")

  override fun toString(): String = "GeneratedJsonAdapter(AdRequest.Banner)"

  override fun fromJson(reader: JsonReader): AdRequest.Banner {
    var zoneId: String? = null
    var bannerSize: BannerSize? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here rather than counting as absent.
          zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId",
              "zoneId", reader)
        }
        1 -> {
          bannerSize = bannerSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerSize",
              "bannerSize", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null and throws here, only after the whole
    // object has been read.
    return AdRequest.Banner(
        zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
        bannerSize = bannerSize ?: throw Util.missingProperty("bannerSize", "bannerSize", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdRequest.Banner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zoneId")
    stringAdapter.toJson(writer, value_.zoneId)
    writer.name("bannerSize")
    bannerSizeAdapter.toJson(writer, value_.bannerSize)
    writer.endObject()
  }
}
