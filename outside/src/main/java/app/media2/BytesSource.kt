/*
 * A media source backed by a byte array. MediaPlayer plays it through an in-memory data source,
 * while the sound pool path always throws IllegalStateException.
 */
package app.media2

import android.media.MediaPlayer
import audio.SoundPoolPlayer

class BytesSource(bytes: ByteArray) : MediaSource {
    private val source: ByteArrayMediaDataSource = ByteArrayMediaDataSource(bytes)

    override fun setDataSource(mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(source)
    }

    override fun prepareSoundPool(soundPoolPlayer: SoundPoolPlayer) {
        throw IllegalStateException("Bytes sources are not supported on " +
                "LOW_LATENCY mode yet.")
    }

    /**
     * Each instance builds its own data source, and ByteArrayMediaDataSource defines no equals. So
     * two sources made from the same bytes compare unequal unless they are the same object.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is BytesSource -> false
            source != other.source -> false
            else -> true
        }

    override fun hashCode(): Int =
        source.hashCode()

    override fun toString(): String =
        "BytesSource(dataSource=$source)"
}
