/*
 * Members of the video element and its controller under the names the video code calls them by.
 */
package app.billboard

import androidx.media3.exoplayer.ExoPlayer

/** The element's controller, or null before createView (VideoBillboardAd.getPlayer()). */
val VideoBillboardAd.player: PlayerController? get() = getPlayer()

val PlayerController.mediaPlayer: ExoPlayer get() = player

fun PlayerController.isAvailable(command: PlayerCommand) = isCommandAvailable(command)

/** The appear animations an element plays once its view is shown. */
val AdViewController.layoutParams get() = animation
