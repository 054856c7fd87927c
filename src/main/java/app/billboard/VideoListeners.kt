/*
 * Holds one mutable list of listeners per video event: size change, first frame, quarter, half and
 * three-quarter marks, completion, state, progress and exceptions. Being a data class, instances
 * compare equal by list contents.
 */
package app.billboard

import androidx.media3.common.VideoSize
import ir.tapsell.mediation.billboard.utils.media.Player.PlaybackException

data class VideoListeners(
    val sizeChange: ArrayList<(VideoSize) -> Unit>,
    val firstFrameRender: ArrayList<() -> Unit>,
    val quarter: ArrayList<() -> Unit>,
    val half: ArrayList<() -> Unit>,
    val threeQuarter: ArrayList<() -> Unit>,
    val completion: ArrayList<() -> Unit>,
    val stateChange: ArrayList<(PlayerState) -> Unit>,
    val progressChange: ArrayList<(PlaybackPosition) -> Unit>,
    val exception: ArrayList<(PlaybackException) -> Unit>
)
