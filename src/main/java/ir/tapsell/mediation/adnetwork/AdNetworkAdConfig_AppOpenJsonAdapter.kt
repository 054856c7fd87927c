/*
 * Reads and writes AdNetworkAdConfig.AppOpen as a JSON object for Moshi. fromJson collects each
 * known key into a nullable local and skips unknown keys. Only after the object closes does it
 * build the config, throwing if any field never appeared. toJson writes all five fields in a fixed
 * order.
 */
package ir.tapsell.mediation.adnetwork

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import format.AdFormatType
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import app.json.Duration

class AdNetworkAdConfig_AppOpenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdNetworkAdConfig.AppOpen>() {
  /**
   * Key order here fixes the indices that selectName returns in fromJson: 0 for adNetwork through
   * 4 for options.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adNetwork", "zoneId", "gapTime",
      "timeout", "options")

  private val adNetworkAdapter: JsonAdapter<AdNetworkName> =
      moshi.adapter(AdNetworkName::class.java, emptySet(), "adNetwork")

  private val zoneIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zoneId")

  /**
   * This serves both gapTime and timeout, since both are Duration with no qualifiers.
   */
  private val gapTimeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "gapTime")

  private val optionsAdapter: JsonAdapter<AdFormatType> = moshi.adapter(AdFormatType::class.java,
      emptySet(), "options")

  /**
   * A capacity of 47 fits the fixed text exactly: 21 for GeneratedJsonAdapter(, 25 for
   * AdNetworkAdConfig.AppOpen and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AdNetworkAdConfig.AppOpen").append(')') }

  override fun fromJson(reader: JsonReader): AdNetworkAdConfig.AppOpen {
    var adNetwork: AdNetworkName? = null
    var zoneId: String? = null
    var gapTime: Duration? = null
    var timeout: Duration? = null
    var options_: AdFormatType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins. An explicit JSON
      // null throws unexpectedNull at once, so it is not treated as a missing key.
      when (reader.selectName(this.options)) {
        0 -> adNetwork = adNetworkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adNetwork",
            "adNetwork", reader)
        1 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId",
            "zoneId", reader)
        2 -> gapTime = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gapTime",
            "gapTime", reader)
        3 -> timeout = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout",
            "timeout", reader)
        4 -> options_ = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
            "options", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed, because selectName leaves an unmatched name unread: skipName
          // consumes the key and skipValue the whole value, so "extra":{"a":1} is passed over in
          // full.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are only detected here, after endObject, so an object lacking zoneId fails with
    // missingProperty even when every other key parsed.
    return AdNetworkAdConfig.AppOpen(
        adNetwork = adNetwork ?: throw Util.missingProperty("adNetwork", "adNetwork", reader),
        zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
        gapTime = gapTime ?: throw Util.missingProperty("gapTime", "gapTime", reader),
        timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
        options = options_ ?: throw Util.missingProperty("options_", "options", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdNetworkAdConfig.AppOpen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adNetwork")
    adNetworkAdapter.toJson(writer, value_.adNetwork)
    writer.name("zoneId")
    zoneIdAdapter.toJson(writer, value_.zoneId)
    writer.name("gapTime")
    gapTimeAdapter.toJson(writer, value_.gapTime)
    writer.name("timeout")
    // timeout is written with gapTimeAdapter, matching how fromJson reads it, so both Duration
    // fields round-trip through the same adapter.
    gapTimeAdapter.toJson(writer, value_.timeout)
    writer.name("options")
    optionsAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
}
