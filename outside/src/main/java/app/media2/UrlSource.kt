/*
 * A media source named by a URL or a path string. MediaPlayer loads it directly, and the sound
 * pool player is released before it takes this source.
 */
package app.media2

import android.media.MediaPlayer
import audio.SoundPoolPlayer

class UrlSource(
    val url: String,
    val isLocal: Boolean,
) : MediaSource {
    override fun setDataSource(mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(url)
    }

    override fun prepareSoundPool(soundPoolPlayer: SoundPoolPlayer) {
        // The release runs on every call before setUrlSource, even when the same source is set
        // again.
        soundPoolPlayer.release()
        soundPoolPlayer.setUrlSource(this)
    }

    /**
     * Both url and isLocal must match, so the same string with a different isLocal is a different
     * source.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is UrlSource -> false
            url != other.url -> false
            isLocal != other.isLocal -> false
            else -> true
        }

    /**
     * Uses the same fields as equals, so equal sources always hash alike.
     */
    override fun hashCode(): Int =
        31 * url.hashCode() + isLocal.hashCode()

    override fun toString(): String =
        "UrlSource(url=$url, isLocal=$isLocal)"
}
