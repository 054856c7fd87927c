/*
 * Result of one ad callback; adId travels as suggestionId and message defaults to null.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UrlCallbackReport(
    @Json(name = "suggestionId") val adId: String,
    val tag: String,
    val success: Boolean,
    val message: String? = null
)
