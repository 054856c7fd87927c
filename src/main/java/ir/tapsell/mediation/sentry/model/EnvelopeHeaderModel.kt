/*
 * The envelope header of a Sentry envelope: the event's id, when it was sent and the DSN.
 */
package ir.tapsell.mediation.sentry.model

import com.squareup.moshi.Json

data class EnvelopeHeaderModel(
    @Json(name = "event_id") val eventId: String,
    @Json(name = "sent_at") val sentAt: String,
    @Json(name = "dsn") val dsn: String
)
