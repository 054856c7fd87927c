/*
 * The JSON adapter that writes billboard events into the log, under the name the event store
 * reads it by.
 */
package serialization

import com.squareup.moshi.JsonAdapter
import ir.tapsell.mediation.billboard.ad.event.Event

typealias EventSerializer = JsonAdapter<Event>

fun EventSerializer.serialize(event: Event): String = toJson(event)
