/*
 * Checks that a PlayerView hides its shutter content on the first rendered frame unless
 * keepShutterOnVideoRender is set. The first-frame callbacks are fired by hand instead of playing
 * media.
 */
package app.billboard

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoViewTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun rendered(keepShutter: Boolean): PlayerView {
        val listeners = VideoListeners(
            ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList()
        )
        val view = PlayerView(app)
        view.keepShutterOnVideoRender = keepShutter
        view.player = PlayerController(app, listeners, ArrayList())
        // Fired after the player is assigned, since the lists start empty and any callback the
        // view adds can only be there afterwards.
        listeners.firstFrameRender.forEach { it() }
        return view
    }

    @Test
    fun firstRenderedFrameHidesTheShutterUnlessItIsKeptOnTop() {
        assertEquals(View.INVISIBLE, rendered(keepShutter = false).contentView.visibility)
        assertEquals(View.VISIBLE, rendered(keepShutter = true).contentView.visibility)
    }
}
