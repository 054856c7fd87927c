/*
 * Handles three player events for a VideoBillboardAd, chosen by variant: 0 toggles mute, 1
 * forwards a playback error to the ad, and any other value posts a progress event with the ad id
 * and position. Every branch returns Unit, and casting arg throws if its type does not fit the
 * variant.
 */
package app.billboard

import app.logging.AppLog
import app.billboard.ProgressInfo as ProgressUpdateEvent
import ir.tapsell.mediation.billboard.utils.media.Player.PlaybackException

class PlayerCallback(
    private val owner: VideoBillboardAd,
    private val variant: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?): Unit =
        when (variant) {
            // Toggles mute, restoring the volume saved on the previous call.
            0 -> {
                val controller = owner.player
                if (controller != null) {
                    val originalVolume = controller.volume
                    val exoPlayer = controller.player
                    // A saved volume marks the muted state. Unmuting restores the saved volume and
                    // then clears it.
                    if (originalVolume != null) {
                        exoPlayer.volume = originalVolume
                        controller.volume = null
                    } else {
                        // Muting saves the current volume, or 0.5 when it cannot be read. At 0.8
                        // it saves 0.8 and sets the player to 0.
                        controller.volume = if (controller.isCommandAvailable(PlayerCommand.GET_VOLUME)) {
                            exoPlayer.volume
                        } else {
                            0.5f
                        }
                        exoPlayer.volume = 0f
                    }
                }
                Unit
            }

            1 -> {
                owner.onShowFailure(arg as PlaybackException)
                Unit
            }

            else -> {
                val position = arg as PlaybackPosition
                val notifier = owner.adStateTracker
                val adId = owner.adId
                val eventHub = notifier.adStateNotifier
                AppLog.logger.debug("Billboard", "Show", "Triggering ad progress update")
                eventHub.progressEvents.post(ProgressUpdateEvent(adId, position))
                Unit
            }
        }
}
