/*
 * Runs a single TaskRunner tick against a SimpleBasePlayer that is ready, playing and fixed at one
 * position in a one-item playlist. It records what the progress and completion listeners hear.
 * init adds the listeners to the same list objects that VideoListeners was given, so they take
 * effect although they are added after construction.
 */
package app.billboard

import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import app.json.Duration
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoProgressTickTest {
    /** A playing player at [positionMs] of a video of [durationUs]. */
    private class PlayingAt(private val positionMs: Long, private val durationUs: Long) : SimpleBasePlayer(Looper.getMainLooper()) {
        override fun getState(): State = State.Builder()
            .setAvailableCommands(Player.Commands.Builder().addAllCommands().build())
            .setPlaybackState(Player.STATE_READY)
            .setPlayWhenReady(true, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
            .setPlaylist(listOf(MediaItemData.Builder("video").setDurationUs(durationUs).build()))
            .setContentPositionMs(positionMs)
            .build()

        override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> = Futures.immediateVoidFuture()
    }

    private val progress = ArrayList<(PlaybackPosition) -> Unit>()
    private val completion = ArrayList<() -> Unit>()
    private val listeners = VideoListeners(
        ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(), completion, ArrayList(), progress, ArrayList()
    )
    private val heard = mutableListOf<String>()

    init {
        progress += { heard += "progress ${it.position}/${it.duration}" }
        completion += { heard += "completed" }
    }

    /**
     * Each tick gets a fresh ProgressScheduler and a one-hour Duration and calls run directly, so
     * no timer or looper is involved.
     */
    private fun tick(player: Player) =
        TaskRunner(player, ProgressScheduler(0), listeners, "session", Duration(1, TimeUnit.HOURS)).run()

    @Test
    fun tickAtTheEndReportsProgressAndCompletion() {
        // The position is given in milliseconds and the duration in microseconds. 10,000,000 µs is
        // 10,000 ms, so the position equals the duration, and the tick reports 10000/10000
        // followed by completion.
        tick(PlayingAt(10_000, 10_000_000))
        assertEquals(listOf("progress 10000/10000", "completed"), heard)
    }

    @Test
    fun tickOfAVideoOfUnknownLengthReportsNothing() {
        // With C.TIME_UNSET as the duration, the tick reports neither progress nor completion.
        tick(PlayingAt(3_000, C.TIME_UNSET))
        assertEquals(emptyList<String>(), heard)
    }
}
