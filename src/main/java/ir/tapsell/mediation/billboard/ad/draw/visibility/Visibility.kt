/*
 * Whether an element shows in portrait and in landscape.
 */
package ir.tapsell.mediation.billboard.ad.draw.visibility

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Visibility(
    val portrait: Boolean,
    val landscape: Boolean,
)
