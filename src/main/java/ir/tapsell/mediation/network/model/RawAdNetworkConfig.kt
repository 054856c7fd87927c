/*
 * One enabled ad network as the server sends it: its name, then what its SDK is started
 * with, the app id and the API key; d is a fourth value whose meaning the code does not
 * show, kept as sent.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Json

data class RawAdNetworkConfig(
    @Json(name = "name") val name: String,
    @Json(name = "appId") val appId: String? = null,
    @Json(name = "apiKey") val apiKey: String? = null,
    val d: Any? = null,
)
