/*
 * Converts AdFillInfo to and from a JSON object using per-type adapters that are resolved once in
 * the constructor. fromJson matches each property name to an index in fieldOptions and collects
 * values in local variables. It skips unknown properties, then checks that required fields are
 * present and builds the object. toJson writes all nine properties in a fixed order.
 */
package ir.tapsell.mediation.ad

import ads.AdType
import format.AdFormatType
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName as AdNetwork
import com.squareup.moshi.JsonReader.Options as NetworkCourier
import com.squareup.moshi.internal.Util as JsonUtil
import com.squareup.moshi.Moshi as AdapterResolver
import com.squareup.moshi.JsonReader as EventReader
import com.squareup.moshi.JsonAdapter as EventSerializer
import com.squareup.moshi.JsonWriter as EventWriter
import adnetwork.state.NetworkConnectionType as NetworkType
import app.json.Duration

class AdFillInfoJsonAdapter(
    moshi: AdapterResolver
) : EventSerializer<AdFillInfo>() {

    /**
     * The position of each name here is the index that selectName returns, so reordering this list
     * means renumbering the branches in fromJson.
     */
    private val fieldOptions: NetworkCourier = NetworkCourier.of(
    "requestId", "zoneId", "waterfallId", "type", "adNetwork", "subNetwork", "requestResponseLatency", "connectionType", "options"
    )

    /**
     * Shared by requestId, zoneId and waterfallId, which are all required strings.
     */
    private val stringAdapter: EventSerializer<String?> = moshi.adapter(String::class.java, emptySet(), "requestId")

    private val typeAdapter: EventSerializer<AdType?> = moshi.adapter(AdType::class.java, emptySet(), "type")

    private val adNetworkAdapter: EventSerializer<AdNetwork?> = moshi.adapter(AdNetwork::class.java, emptySet(), "adNetwork")

    /**
     * Kept separate because subNetwork is the only property whose null value is accepted.
     */
    private val subNetworkAdapter: EventSerializer<String?> = moshi.adapter(String::class.java, emptySet(), "subNetwork")

    private val latencyAdapter: EventSerializer<Duration?> = moshi.adapter(
        Duration::class.java, emptySet(), "requestResponseLatency"
    )

    private val connectionTypeAdapter: EventSerializer<NetworkType?> = moshi.adapter(NetworkType::class.java, emptySet(), "connectionType")

    private val optionsAdapter: EventSerializer<AdFormatType?> = moshi.adapter(
        AdFormatType::class.java, emptySet(), "options"
    )

    /**
     * There are two null checks. An explicit JSON null for a required field throws unexpectedNull
     * while reading, and a field that never appears throws missingProperty after the loop. For
     * example, {"zoneId":null} fails in branch 1, while {} fails at the requestId check.
     */
    override fun fromJson(reader: EventReader): AdFillInfo? {
        reader.beginObject()
        var requestId: String? = null
        var zoneId: String? = null
        var waterfallId: String? = null
        var type: AdType? = null
        var adNetwork: AdNetwork? = null
        var subNetwork: String? = null
        var requestResponseLatency: Duration? = null
        var connectionType: NetworkType? = null
        var options: AdFormatType? = null
        // If a key appears twice, the later value overwrites the earlier one, because each branch
        // simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(fieldOptions)) {
                0 -> {
                    requestId =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("requestId", "requestId", reader)
                }
                1 -> {
                    zoneId =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("zoneId", "zoneId", reader)
                }
                2 -> {
                    waterfallId =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("waterfallId", "waterfallId", reader)
                }
                3 -> {
                    type =
                        typeAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                }
                4 -> {
                    adNetwork =
                        adNetworkAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("adNetwork", "adNetwork", reader)
                }
                // An explicit null and an absent key both leave subNetwork null, and neither is an
                // error.
                5 -> {
                    subNetwork =
                        subNetworkAdapter.fromJson(reader)
                }
                6 -> {
                    requestResponseLatency =
                        latencyAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("requestResponseLatency", "requestResponseLatency", reader)
                }
                7 -> {
                    connectionType =
                        connectionTypeAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("connectionType", "connectionType", reader)
                }
                8 -> {
                    options =
                        optionsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("options_", "options", reader)
                }
                -1 -> {
                    // Unknown property: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Presence is checked only after the closing brace, so the whole object is consumed before
        // any missing-property error is thrown.
        reader.endObject()
        // Checks run in declaration order, so only the first missing required field is reported.
        // subNetwork is not checked.
        requestId ?: throw JsonUtil.missingProperty("requestId", "requestId", reader)
        zoneId ?: throw JsonUtil.missingProperty("zoneId", "zoneId", reader)
        waterfallId ?: throw JsonUtil.missingProperty("waterfallId", "waterfallId", reader)
        type ?: throw JsonUtil.missingProperty("type", "type", reader)
        adNetwork ?: throw JsonUtil.missingProperty("adNetwork", "adNetwork", reader)
        requestResponseLatency ?: throw JsonUtil.missingProperty("requestResponseLatency", "requestResponseLatency", reader)
        connectionType ?: throw JsonUtil.missingProperty("connectionType", "connectionType", reader)
        options ?: throw JsonUtil.missingProperty("options_", "options", reader)
        // By this point every required local has passed its null check, so the constructor
        // receives non-null values.
        return AdFillInfo(
            requestId = requestId,
            zoneId = zoneId,
            waterfallId = waterfallId,
            type = type,
            adNetwork = adNetwork,
            subNetwork = subNetwork,
            requestResponseLatency = requestResponseLatency,
            connectionType = connectionType,
            options = options
        )
    }

    override fun toJson(writer: EventWriter, value: AdFillInfo?) {
        // Rejects a null value instead of writing JSON null; nullable output needs a null-safe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("zoneId")
        stringAdapter.toJson(writer, value.zoneId)
        writer.name("waterfallId")
        stringAdapter.toJson(writer, value.waterfallId)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("adNetwork")
        adNetworkAdapter.toJson(writer, value.adNetwork)
        // subNetwork is always passed to its adapter, even when it is null.
        writer.name("subNetwork")
        subNetworkAdapter.toJson(writer, value.subNetwork)
        writer.name("requestResponseLatency")
        latencyAdapter.toJson(writer, value.requestResponseLatency)
        writer.name("connectionType")
        connectionTypeAdapter.toJson(writer, value.connectionType)
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type, with no field values.
     */
    override fun toString(): String =
        "GeneratedJsonAdapter(AdFillInfo)"
}
