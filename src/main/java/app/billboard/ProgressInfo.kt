/*
 * Pairs an ad id with its playback position for one progress update.
 */
package app.billboard

data class ProgressInfo(val adId: String, val position: PlaybackPosition)
