/*
 * One enabled ad network as the server sends it: its name (a), then what its SDK is started
 * with, the app id (b) and the API key (c); d is a fourth value whose meaning the code does not
 * show, kept as sent.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Json

data class RawAdNetworkConfig(
    @Json(name = "name") val a: String,
    @Json(name = "appId") val b: String? = null,
    @Json(name = "apiKey") val c: String? = null,
    val d: Any? = null,
)
