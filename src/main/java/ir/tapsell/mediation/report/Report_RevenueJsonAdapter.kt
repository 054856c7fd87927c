/*
 * Converts Report.Revenue to and from JSON with Moshi, handing each field to a per-type adapter
 * built once when this adapter is created. fromJson reads fields by their index in the options
 * table into local nullables. It throws on an explicit null for any non-nullable field, and it
 * records in a bit mask which of the last three fields appeared. If all three appeared, it calls
 * the primary constructor; otherwise it calls the defaults constructor through reflection and
 * passes the mask, so absent fields take their declared defaults. toJson always writes all
 * thirteen names in a fixed order.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import app.json.Duration as Time
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName as AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.time.DeviceTimeInfo
import java.lang.reflect.Constructor
import adnetwork.state.NetworkConnectionType as ConnectionType

internal class Report_RevenueJsonAdapter(moshi: Moshi) : JsonAdapter<Report.Revenue>() {
  /**
   * The position of each name is the index selectName returns in fromJson, so reordering or
   * inserting names here shifts every when-branch below; the JSON key "connection" fills the
   * connectionType local.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("requestId", "zoneId", "configId",
      "connection", "adNetwork", "subNetwork", "requestResponseLatency", "deviceTimeInfo",
      "waterfallId", "revenue", "privacySettings", "time", "id")

  /**
   * Shared by requestId, zoneId, configId, waterfallId and id, since they all have the same type
   * and no qualifiers.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "requestId")

  private val connectionTypeAdapter: JsonAdapter<ConnectionType> =
      moshi.adapter(ConnectionType::class.java, emptySet(), "connectionType")

  private val adNetworkAdapter: JsonAdapter<AdNetwork> =
      moshi.adapter(AdNetwork::class.java, emptySet(), "adNetwork")

  private val subNetworkAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "subNetwork")

  /**
   * Also used for the "time" field, because both it and requestResponseLatency are Time values.
   */
  private val latencyAdapter: JsonAdapter<Time> =
      moshi.adapter(Time::class.java, emptySet(), "requestResponseLatency")

  private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
      moshi.adapter(DeviceTimeInfo::class.java, emptySet(), "deviceTimeInfo")

  private val revenueAdapter: JsonAdapter<AdRevenue> =
      moshi.adapter(AdRevenue::class.java, emptySet(), "revenue")

  private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
      moshi.adapter(PrivacySettings::class.java, emptySet(), "privacySettings")

  /**
   * Caches the defaults constructor after its first lookup; two threads may both look it up, and
   * whichever result is stored last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<Report.Revenue>? = null

  override fun fromJson(reader: JsonReader): Report.Revenue {
    var requestId: String? = null
    var zoneId: String? = null
    var configId: String? = null
    var connectionType: ConnectionType? = null
    var adNetwork: AdNetwork? = null
    var subNetwork: String? = null
    var requestResponseLatency: Time? = null
    var deviceTimeInfo: DeviceTimeInfo? = null
    var waterfallId: String? = null
    var revenue: AdRevenue? = null
    var privacySettings: PrivacySettings? = null
    var time: Time? = null
    var id: String? = null
    // Starts with every bit set; a set bit means "parameter absent, use its default", and only
    // bits 10, 11 and 12 (privacySettings, time, id) are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
              "requestId", reader)
        }
        1 -> {
          zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId",
              reader)
        }
        2 -> {
          configId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configId",
              "configId", reader)
        }
        3 -> {
          connectionType = connectionTypeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("connectionType", "connection", reader)
        }
        4 -> {
          // adNetwork and subNetwork are nullable, so a JSON null or a missing key both leave them
          // null with no error.
          adNetwork = adNetworkAdapter.fromJson(reader)
        }
        5 -> {
          subNetwork = subNetworkAdapter.fromJson(reader)
        }
        6 -> {
          requestResponseLatency = latencyAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("requestResponseLatency", "requestResponseLatency", reader)
        }
        7 -> {
          deviceTimeInfo = deviceTimeInfoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deviceTimeInfo", "deviceTimeInfo", reader)
        }
        8 -> {
          waterfallId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("waterfallId", "waterfallId", reader)
        }
        9 -> {
          revenue = revenueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("revenue",
              "revenue", reader)
        }
        10 -> {
          privacySettings = privacySettingsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("privacySettings", "privacySettings", reader)

          // Mask out the field bit for a 32-bit mask
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          time = latencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)

          // Mask out the field bit for a 32-bit mask
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

          // Mask out the field bit for a 32-bit mask
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name must be skipped before its value, or the reader would be out of step for the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three bits cleared gives 0xffffe3ff; for example, if time is missing, the mask stays
    // 0xffffebff, this test fails and the defaults constructor fills in time. Missing required
    // fields still throw missingProperty in either branch.
    if (mask0 == 0xffffe3ff.toInt()) {
      // All parameters are present
      return Report.Revenue(
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
          connection = connectionType ?: throw Util.missingProperty("connectionType", "connection",
              reader),
          adNetwork = adNetwork,
          subNetwork = subNetwork,
          requestResponseLatency = requestResponseLatency ?: throw
              Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
          deviceTimeInfo = deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo",
              "deviceTimeInfo", reader),
          waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId",
              reader),
          revenue = revenue ?: throw Util.missingProperty("revenue", "revenue", reader),
          privacySettings = privacySettings as PrivacySettings,
          time = time as Time,
          id = id as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Report.Revenue> = this.constructorRef
          ?: Report.Revenue::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, ConnectionType::class.java, AdNetwork::class.java, String::class.java,
              Time::class.java, DeviceTimeInfo::class.java, String::class.java,
              AdRevenue::class.java, PrivacySettings::class.java, Time::class.java,
              String::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the declared parameter types exactly, then mask0, whose set bits select
      // defaults, and null for the constructor marker; the casts on the three default-capable
      // fields are only reached in the branch where all three were read.
      return localConstructor.newInstance(
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType ?: throw Util.missingProperty("connectionType", "connection", reader),
          adNetwork,
          subNetwork,
          requestResponseLatency ?: throw Util.missingProperty("requestResponseLatency",
              "requestResponseLatency", reader),
          deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo", reader),
          waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
          revenue ?: throw Util.missingProperty("revenue", "revenue", reader),
          privacySettings,
          time,
          id,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected rather than written as JSON null; callers needing that must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, `value`: Report.Revenue?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("zoneId")
    stringAdapter.toJson(writer, value.zoneId)
    writer.name("configId")
    stringAdapter.toJson(writer, value.configId)
    writer.name("connection")
    connectionTypeAdapter.toJson(writer, value.connection)
    writer.name("adNetwork")
    // Nullable fields are still written by name, and a null value goes to the field adapter rather
    // than being omitted.
    adNetworkAdapter.toJson(writer, value.adNetwork)
    writer.name("subNetwork")
    subNetworkAdapter.toJson(writer, value.subNetwork)
    writer.name("requestResponseLatency")
    latencyAdapter.toJson(writer, value.requestResponseLatency)
    writer.name("deviceTimeInfo")
    deviceTimeInfoAdapter.toJson(writer, value.deviceTimeInfo)
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("revenue")
    revenueAdapter.toJson(writer, value.revenue)
    writer.name("privacySettings")
    privacySettingsAdapter.toJson(writer, value.privacySettings)
    writer.name("time")
    latencyAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * Gives the adapter a readable name in logs and debug output.
   */
  override fun toString(): String = "GeneratedJsonAdapter(${"Report.Revenue"})"
}
