/*
 * Describes one ad network's settings for a placement as a sealed hierarchy read from JSON by
 * Moshi. The base class holds the network, zone id, gap time and timeout that every format shares.
 * Each format subclass supplies its own options value and is marked with @JsonClass so Moshi
 * builds an adapter for it.
 */
package ir.tapsell.mediation.adnetwork

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import format.AdFormatType
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import app.json.Duration

sealed class AdNetworkAdConfig(
    @Json(name = "adNetwork")
    val adNetwork: AdNetworkName,
    @Json(name = "zoneId")
    val zoneId: String,
    @Json(name = "gapTime")
    val gapTime: Duration,
    @Json(name = "timeout")
    val timeout: Duration,
) {

    /**
     * This is abstract so each format can narrow its type: Native declares AdOptions.Native, while
     * the others keep AdFormatType.
     */
    @Json(name = "options")
    abstract val options: AdFormatType

    /**
     * Apart from its options type, Native is the only format with an extra field.
     */
    @JsonClass(generateAdapter = true)
    class Native(
        adNetwork: AdNetworkName,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        @Json(name = "nativeVideoOnly")
        val nativeVideoOnly: Boolean = false,
        override val options: AdOptions.Native
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    /**
     * The remaining formats differ only in class name. Each takes all four shared values plus an
     * options value of the general AdFormatType.
     */
    @JsonClass(generateAdapter = true)
    class Interstitial(
        adNetwork: AdNetworkName,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdFormatType,
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)


    @JsonClass(generateAdapter = true)
    class Rewarded(
        adNetwork: AdNetworkName,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdFormatType,
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class PreRoll(
        adNetwork: AdNetworkName,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdFormatType,
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class AppOpen(
        adNetwork: AdNetworkName,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdFormatType,
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class Banner(
        adNetwork: AdNetworkName,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdFormatType,
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)
}
