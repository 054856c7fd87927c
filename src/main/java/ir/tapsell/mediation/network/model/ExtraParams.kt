/*
 * Moshi model for optional extra parameters, with both maps defaulting to null when they are
 * absent from the JSON.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtraParams(
    @Json(name = "packageParams") val packageParams: Map<String, Boolean>? = null,
    @Json(name = "developerParams") val developerParams: Map<String, String>? = null
)
