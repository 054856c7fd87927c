/*
 * Checks TriggerTimeScheduler with an exact 150 ms trigger for page ad. Hide and dismiss signals
 * from BillboardEvents pause or cancel the draw, and a resume lets it run. For a video target, the
 * video pause, resume and end listeners hold, release or cancel it.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import android.os.Looper
import app.billboard.BillboardEvents
import app.billboard.TimerTarget
import app.billboard.ProgressScheduler
import app.json.Duration
import engine.ElementStateNotifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TriggerTimingTest {
    private val events = BillboardEvents()
    /**
     * Built on the same BillboardEvents the tests emit on, so the signals reach the scheduler.
     */
    private val timing =
        TriggerTimeScheduler(events, ElementStateNotifier(events), app.billboard.PageRegistry(), ProgressScheduler(0))
    private var draws = 0

    private fun scheduleDraw(target: app.billboard.Marker) =
        timing.schedule(TriggerTime.Exact(Duration(150, TimeUnit.MILLISECONDS)), "ad", target, Runnable { draws++ })

    /**
     * Sleeps past the 150 ms trigger, then runs what was posted on the main looper.
     */
    private fun waitAndIdle() {
        Thread.sleep(400)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pausedPageDrawsOnlyAfterResume() {
        scheduleDraw(TimerTarget.AD)
        events.hideSignal.emit("ad")
        waitAndIdle()
        assertEquals(0, draws)
        events.resumeSignal.emit("ad")
        waitAndIdle()
        assertEquals(1, draws)
    }

    @Test
    fun dismissedPageCancelsTheDraw() {
        scheduleDraw(TimerTarget.AD)
        events.dismissSignal.emit("ad")
        waitAndIdle()
        assertEquals(0, draws)
    }

    @Test
    fun videoPauseHoldsTheDrawAndVideoEndCancelsIt() {
        scheduleDraw(TimerTarget.VIDEO)
        // The schedule call must have registered listeners under ad, or the !! fails.
        events.videoPausedListeners["ad"]!!.forEach { it() }
        events.videoResumedListeners["ad"]!!.forEach { it() }
        waitAndIdle()
        assertEquals(1, draws)
        scheduleDraw(TimerTarget.VIDEO)
        events.videoEndedListeners["ad"]!!.forEach { it() }
        waitAndIdle()
        // The second draw was cancelled by the video end, so the count stays at the first draw's
        // 1.
        assertEquals(1, draws)
    }
}
