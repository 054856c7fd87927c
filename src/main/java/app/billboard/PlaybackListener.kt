/*
 * Converts media3 player callbacks into PlayerController state changes and the listener lists held
 * in its config. Play-when-ready changes become READY_PLAYING or READY_PAUSED. Playback-state
 * integers are mapped through each PlayerState's ref. On every state update, config.stateChange
 * listeners run before PlayerController.handleState. Errors, first-frame and size events go to
 * their own lists.
 */
package app.billboard

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import ir.tapsell.mediation.core.internal.TapsellException

class PlaybackListener(val player: PlayerController) : Player.Listener {
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        player.state = if (playWhenReady) PlayerState.READY_PLAYING else PlayerState.READY_PAUSED
        player.config.stateChange.forEach { it(player.state) }
        PlayerController.handleState(player)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // An unknown playback state integer throws TapsellException instead of being ignored.
        val state = PlayerState.values().firstOrNull { it.ref == playbackState }
            ?: throw TapsellException("Invalid player playback state reference was received: $playbackState")
        if (state == PlayerState.READY && !player.quartersScheduled) {
            // Integer division on the duration: for 60000 ms the three triggers derive from 15000,
            // 30000 and 45000, and run ListenerRunner with index 0, 1 and 2. They are scheduled on
            // the first READY report only: the messages are kept after delivery, and a READY after
            // a rebuffer would plant each of them again.
            player.quartersScheduled = true
            val dur = player.player.duration
            PlayerController.scheduleMessage(player.player, PositionTrigger(com.google.android.gms.internal.auth.j.p(dur / 4), ListenerRunner(player, 0)))
            PlayerController.scheduleMessage(player.player, PositionTrigger(com.google.android.gms.internal.auth.j.p(dur / 2), ListenerRunner(player, 1)))
            PlayerController.scheduleMessage(player.player, PositionTrigger(com.google.android.gms.internal.auth.j.p(3 * dur / 4), ListenerRunner(player, 2)))
        }
        // A READY report does not overwrite READY_PLAYING or READY_PAUSED, which keeps the finer
        // state; handleState runs in both branches.
        if (state != PlayerState.READY || player.state != PlayerState.READY_PAUSED && player.state != PlayerState.READY_PLAYING) {
            player.state = if (state == PlayerState.READY) (if (player.player.playWhenReady) PlayerState.READY_PLAYING else PlayerState.READY_PAUSED) else state
            player.config.stateChange.forEach { it(player.state) }
            // On ENDED, completion listeners run before the underlying player is released.
            if (player.state == PlayerState.ENDED) {
                player.config.completion.forEach { it() }
                player.player.release()
            }
            PlayerController.handleState(player)
        } else {
            PlayerController.handleState(player)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        player.config.exception.forEach {
            it(ir.tapsell.mediation.billboard.utils.media.Player.PlaybackException("Exception was received in video playback", error))
        }
    }

    override fun onRenderedFirstFrame() {
        player.config.firstFrameRender.forEach { it() }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        player.config.sizeChange.forEach { it(videoSize) }
    }
}
