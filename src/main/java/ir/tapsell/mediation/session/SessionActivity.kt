/*
 * Moshi-serializable record of one named session activity, with its current and original start
 * times and a Long duration; only startTime and duration can be changed after creation.
 */
package ir.tapsell.mediation.session

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.json.Duration

@JsonClass(generateAdapter = true)
data class SessionActivity(
    @Json(name = "name") val name: String,
    @Json(name = "startTime") var startTime: Duration,
    @Json(name = "originalStartTime") val originalStartTime: Duration,
    @Json(name = "duration") var duration: Long
) {
    override fun toString(): String = "SessionActivity(name='$name', startTime='$startTime', originalStartTime='$originalStartTime', duration=$duration)"
}
