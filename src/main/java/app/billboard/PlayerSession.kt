/*
 * Each instance draws its own random id and scheduler when it is built, so two sessions on one
 * player still differ.
 */
package app.billboard

import androidx.media3.common.Player
import app.json.RandomIds

/** Pairs a [Player] with its listener, a generated session id and a [ProgressScheduler]. */
class PlayerSession(
    val player: Player,
    val listener: VideoListeners?
) {
    val sessionId: String = RandomIds.randomUuid()
    val eventQueue: ProgressScheduler = ProgressScheduler(0)
    val id get() = sessionId
    val scheduler get() = eventQueue
    val target get() = player
    val listeners get() = listener
}
