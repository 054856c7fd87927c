/*
 * One ad network's settings for a zone as the server sends them, on "jsonType": the network still
 * by name, then zone id, gap time, timeout and format options; Native adds whether it serves
 * video only.
 */
package ir.tapsell.mediation.network.model

import app.json.Duration
import com.squareup.moshi.Json
import format.AdFormatType
import ir.tapsell.mediation.adnetwork.AdOptions

/**
 * Six variants share the five fields below; all but Native type options as the general
 * AdFormatType, so code that needs Native's narrower options has to match on the variant.
 */
sealed class RawAdNetworkAdConfig {
    abstract val adNetwork: String
    abstract val zoneId: String
    /**
     * No unit qualifier from TimeUnits marks gapTime or timeout, so a bare JSON number here is
     * read in TimeUnitAdapterFactory's default unit.
     */
    abstract val gapTime: Duration
    abstract val timeout: Duration
    abstract val options: AdFormatType

    /**
     * Rewarded, Interstitial, AppOpen, Banner and PreRoll have the same shape, but data-class
     * equality also compares the class, so two of these variants holding identical values are not
     * equal.
     */
    data class Rewarded(
        @Json(name = "adNetwork") override val adNetwork: String,
        @Json(name = "zoneId") override val zoneId: String,
        @Json(name = "gapTime") override val gapTime: Duration,
        @Json(name = "timeout") override val timeout: Duration,
        @Json(name = "options") override val options: AdFormatType,
    ) : RawAdNetworkAdConfig()

    data class Interstitial(
        @Json(name = "adNetwork") override val adNetwork: String,
        @Json(name = "zoneId") override val zoneId: String,
        @Json(name = "gapTime") override val gapTime: Duration,
        @Json(name = "timeout") override val timeout: Duration,
        @Json(name = "options") override val options: AdFormatType,
    ) : RawAdNetworkAdConfig()

    data class AppOpen(
        @Json(name = "adNetwork") override val adNetwork: String,
        @Json(name = "zoneId") override val zoneId: String,
        @Json(name = "gapTime") override val gapTime: Duration,
        @Json(name = "timeout") override val timeout: Duration,
        @Json(name = "options") override val options: AdFormatType,
    ) : RawAdNetworkAdConfig()

    data class Banner(
        @Json(name = "adNetwork") override val adNetwork: String,
        @Json(name = "zoneId") override val zoneId: String,
        @Json(name = "gapTime") override val gapTime: Duration,
        @Json(name = "timeout") override val timeout: Duration,
        @Json(name = "options") override val options: AdFormatType,
    ) : RawAdNetworkAdConfig()

    /**
     * Overrides options with the narrower AdOptions.Native, which must be a subtype of
     * AdFormatType for the override to compile; nativeVideoOnly defaults to false, so a payload
     * without that key reads as not video-only through KotlinJsonAdapterFactory, which applies
     * constructor defaults for absent keys.
     */
    data class Native(
        @Json(name = "adNetwork") override val adNetwork: String,
        @Json(name = "zoneId") override val zoneId: String,
        @Json(name = "gapTime") override val gapTime: Duration,
        @Json(name = "timeout") override val timeout: Duration,
        @Json(name = "options") override val options: AdOptions.Native,
        @Json(name = "nativeVideoOnly") val nativeVideoOnly: Boolean = false,
    ) : RawAdNetworkAdConfig()

    /**
     * Same fields as the first five; as in every variant, adNetwork stays a plain name string and
     * this class does not check it against the known networks.
     */
    data class PreRoll(
        @Json(name = "adNetwork") override val adNetwork: String,
        @Json(name = "zoneId") override val zoneId: String,
        @Json(name = "gapTime") override val gapTime: Duration,
        @Json(name = "timeout") override val timeout: Duration,
        @Json(name = "options") override val options: AdFormatType,
    ) : RawAdNetworkAdConfig()
}
