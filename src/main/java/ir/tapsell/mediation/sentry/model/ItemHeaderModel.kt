/*
 * The item header of a Sentry envelope whose one item is an event.
 */
package ir.tapsell.mediation.sentry.model

import com.squareup.moshi.Json

data class ItemHeaderModel(
    @Json(name = "type") val type: String = "event"
)
