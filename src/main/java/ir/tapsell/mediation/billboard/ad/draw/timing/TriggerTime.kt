/*
 * When something in an ad happens, under the "type" label: after a delay (EXACT), at a point of
 * a video's playback (VIDEO_PLAYBACK_RELATIVE) or when another element reaches a state
 * (ELEMENT_RELATIVE).
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import app.json.Duration
import app.json.RandomIds
import com.squareup.moshi.JsonClass
import java.util.concurrent.TimeUnit

sealed class TriggerTime {
    /**
     * [id] keys the timer of this trigger; it is not part of the JSON.
     */
    data class Exact(val delay: Duration) : TriggerTime() {
        val id: String = RandomIds.randomUuid()
    }

    data class VideoRelative(val videoTag: String, val position: PlaybackPosition) : TriggerTime() {
        /**
         * Under its own "type" label: START (after a delay from the start), COMPLETE, or one of
         * the fractions.
         */
        sealed interface PlaybackPosition {
            @JsonClass(generateAdapter = true)
            data class Start(val delay: Duration = Duration(0, TimeUnit.MILLISECONDS)) : PlaybackPosition

            class Complete : PlaybackPosition

            enum class Fraction : PlaybackPosition {
                QUARTER,
                HALF,
                THREE_QUARTER,
            }
        }
    }

    data class ElementRelative(val tag: String, val state: State) : TriggerTime() {
        enum class State {
            START,
            FIRST_VISIBLE_FRAME,
            END,
        }
    }
}
