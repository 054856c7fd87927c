/*
 * Each instance draws its own random id and scheduler when it is built, so two sessions on one
 * player still differ.
 */
package app.billboard

import androidx.media3.common.Player
import app.json.RandomIds

/** Pairs a [Player] with its listener, a generated session id and a [ProgressScheduler]. */
class PlayerSession(
    val target: Player,
    val listeners: VideoListeners?
) {
    val id: String = RandomIds.randomUuid()
    val scheduler: ProgressScheduler = ProgressScheduler(0)
}
