/*
 * A callback waiting for a playback position of one video player.
 */
package engine

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

class PlaybackPositionListener(
    val callback: () -> Unit,
    val position: TriggerTime.VideoRelative.PlaybackPosition,
    val player: VideoPlaybackNotifier.Player,
    val kind: Int
)
