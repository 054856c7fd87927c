/*
 * One ad network's settings for a zone as the server sends them, on "jsonType": the network still
 * by name (a), then zone id (b), gap time (c), timeout (d) and format options (e); Native adds
 * whether it serves video only (f).
 */
package ir.tapsell.mediation.network.model

import app.json.Duration
import com.squareup.moshi.Json
import format.AdFormatType
import ir.tapsell.mediation.adnetwork.AdOptions

sealed class RawAdNetworkAdConfig {
    abstract val a: String
    abstract val b: String
    abstract val c: Duration
    abstract val d: Duration
    abstract val e: AdFormatType

    data class Rewarded(
        @Json(name = "adNetwork") override val a: String,
        @Json(name = "zoneId") override val b: String,
        @Json(name = "gapTime") override val c: Duration,
        @Json(name = "timeout") override val d: Duration,
        @Json(name = "options") override val e: AdFormatType,
    ) : RawAdNetworkAdConfig()

    data class Interstitial(
        @Json(name = "adNetwork") override val a: String,
        @Json(name = "zoneId") override val b: String,
        @Json(name = "gapTime") override val c: Duration,
        @Json(name = "timeout") override val d: Duration,
        @Json(name = "options") override val e: AdFormatType,
    ) : RawAdNetworkAdConfig()

    data class AppOpen(
        @Json(name = "adNetwork") override val a: String,
        @Json(name = "zoneId") override val b: String,
        @Json(name = "gapTime") override val c: Duration,
        @Json(name = "timeout") override val d: Duration,
        @Json(name = "options") override val e: AdFormatType,
    ) : RawAdNetworkAdConfig()

    data class Banner(
        @Json(name = "adNetwork") override val a: String,
        @Json(name = "zoneId") override val b: String,
        @Json(name = "gapTime") override val c: Duration,
        @Json(name = "timeout") override val d: Duration,
        @Json(name = "options") override val e: AdFormatType,
    ) : RawAdNetworkAdConfig()

    data class Native(
        @Json(name = "adNetwork") override val a: String,
        @Json(name = "zoneId") override val b: String,
        @Json(name = "gapTime") override val c: Duration,
        @Json(name = "timeout") override val d: Duration,
        @Json(name = "options") override val e: AdOptions.Native,
        @Json(name = "nativeVideoOnly") val f: Boolean = false,
    ) : RawAdNetworkAdConfig()

    data class PreRoll(
        @Json(name = "adNetwork") override val a: String,
        @Json(name = "zoneId") override val b: String,
        @Json(name = "gapTime") override val c: Duration,
        @Json(name = "timeout") override val d: Duration,
        @Json(name = "options") override val e: AdFormatType,
    ) : RawAdNetworkAdConfig()
}
