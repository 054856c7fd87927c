/*
 * Exercises the per-ad listener maps of BillboardEvents. An emitted event reaches only listeners
 * stored under its ad id. destroyAd runs the destroy listeners and drops the ad's closed
 * listeners. An AdStateTracker stops forwarding progress once its ad is destroyed. Every listener
 * appends to the shared heard list, whose order shows the order of delivery.
 */
package app.billboard

import app.signal.SignalSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillboardEventsTest {
    private val events = BillboardEvents()
    private val heard = mutableListOf<String>()

    @Test
    fun clickAndErrorReachTheListenersOfTheirAd() {
        events.clickedListeners["ad"] = mutableListOf({ info: ClickedAdInfo -> heard += "click ${info.elementTag}" })
        events.errorListeners["ad"] = mutableListOf({ info: FailedAdInfo -> heard += "error ${info.message}" })
        // This listener sits under another id and must never add to heard, which shows that
        // delivery is routed by ad id.
        events.clickedListeners["other"] = mutableListOf({ _: ClickedAdInfo -> heard += "other" })

        events.clickEvents.emit(ClickedAdInfo("ad", "install"))
        events.showFailureEvents.emit(FailedAdInfo("ad", "broken"))

        assertEquals(listOf("click install", "error broken"), heard)
    }

    @Test
    fun destroyRunsTheDestroyListenersThenForgetsTheAd() {
        events.destroyedListeners["ad"] = mutableListOf({ heard += "destroyed" })
        events.closedListeners["ad"] = mutableListOf({ heard += "closed" })

        events.destroyAd("ad")
        // The close is emitted after destruction, so it finds no closed listener to run.
        events.closeSignal.emit("ad")

        assertEquals(listOf("destroyed"), heard)
        assertNull(events.closedListeners["ad"])
    }

    @Test
    fun progressReachesTheTrackedAdUntilItIsDestroyed() {
        val tracker = AdStateTracker(events, 0)
        val subject = SignalSubject()
        subject.subscribe { heard += it.toString() }
        tracker.observers["ad"] = subject

        events.progressEvents.emit(ProgressInfo("ad", PlaybackPosition(500, 1000)))
        events.destroyAd("ad")
        events.progressEvents.emit(ProgressInfo("ad", PlaybackPosition(900, 1000)))

        assertEquals(1, heard.size)
        assertEquals(PlaybackPosition(500, 1000).toString(), heard[0])
    }
}
