/*
 * Checks the video progress timer and the state changes of PlayerController. A reflection proxy
 * stands in for Player: it reports playing, returns the test's position and duration fields,
 * records which thread asked isPlaying, and returns null for every other method. Only the state
 * and progress listener lists collect anything. tick waits in real time while idling the main
 * looper, because progress arrives through work posted there.
 */
package app.billboard

import android.os.Looper
import androidx.media3.common.Player
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.internal.auth.j
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    private var position = 0L
    private var duration = 10_000L
    private var readOn: Thread? = null

    /** A playing player that reports the test's position and duration. */
    private val player = Proxy.newProxyInstance(
        Player::class.java.classLoader, arrayOf(Player::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "isPlaying" -> true.also { readOn = Thread.currentThread() }
            "getCurrentPosition" -> position
            "getDuration" -> duration
            else -> null
        }
    } as Player

    private val progress = ArrayList<PlaybackPosition>()
    private val states = ArrayList<PlayerState>()
    /**
     * Only the seventh list (state) and the eighth list (progress) have listeners; the rest stay
     * empty.
     */
    private val listeners = VideoListeners(
        ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(),
        ArrayList(),
        arrayListOf({ state: PlayerState -> states.add(state); Unit }),
        arrayListOf({ p: PlaybackPosition -> progress.add(p) }),
        ArrayList()
    )

    /** Lets the progress timer fire and runs what it posts to the main thread. */
    private fun tick(ticks: Int) {
        // The target counts from the current size, so tick(1) waits for one new position, for at
        // most 5 s.
        val target = progress.size + ticks
        val deadline = System.currentTimeMillis() + 5_000
        while (progress.size < target && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun progressTicksReadThePlayerOnItsThread() {
        val scheduler = ProgressScheduler(0)
        position = 2_500
        scheduler.schedule("video", j.p(10), player, listeners)
        tick(1)
        scheduler.removeTask("video")
        assertEquals(PlaybackPosition(2_500, 10_000), progress.first())
        // isPlaying was read on the main looper's thread, so the tick reads the player where its
        // work is posted.
        assertSame(Looper.getMainLooper().thread, readOn)
    }

    @Test
    fun removedTaskStopsTheTicks() {
        val scheduler = ProgressScheduler(0)
        scheduler.schedule("video", j.p(10), player, listeners)
        tick(1)
        // removeTask returns the task the first time and null once nothing is left under the id.
        assertNotNull(scheduler.removeTask("video"))
        // Two 60 ms windows, with the looper idled after each, would show any tick still running
        // as growth in the list between them.
        Thread.sleep(60)
        shadowOf(Looper.getMainLooper()).idle()
        val seen = progress.size
        Thread.sleep(60)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(seen, progress.size)
        assertNull(scheduler.removeTask("video"))
    }

    @Test
    fun playingStartsProgressAndARebufferKeepsPlaying() {
        val controller = PlayerController(RuntimeEnvironment.getApplication(), listeners, arrayListOf())
        val events = PlaybackListener(controller)
        // Setting playWhenReady on the real player and idling the looper delivers the change. The
        // controller then reports playing and its session has a task under its id.
        controller.player.playWhenReady = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlayerState.READY_PLAYING, controller.state)
        val session = controller.commandLazy.value
        assertTrue(session.scheduler.tasksById.containsKey(session.id))

        // Buffering and then ready while still playing returns the controller to READY_PLAYING,
        // and states records both steps.
        events.onPlaybackStateChanged(Player.STATE_BUFFERING)
        events.onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(PlayerState.READY_PLAYING, controller.state)

        controller.player.playWhenReady = false
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlayerState.READY_PAUSED, controller.state)
        // Pausing moves the session's task out of the active map into pausedEntries instead of
        // dropping it.
        assertTrue(session.scheduler.tasksById.isEmpty())
        assertTrue(session.scheduler.pausedEntries[session.id] is PausedTask)
        assertEquals(
            listOf(PlayerState.READY_PLAYING, PlayerState.BUFFERING, PlayerState.READY_PLAYING, PlayerState.READY_PAUSED),
            states
        )
        // Releases the player that the controller created.
        controller.player.release()
    }
}
