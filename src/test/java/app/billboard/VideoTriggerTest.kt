/*
 * Drives billboard video elements under Robolectric against a local ad server started before each
 * test. Each test writes a silent WAV clip to disk and lets a real media player play it. The main
 * looper's clock and the player's own looper are moved by hand until the expected callbacks
 * arrive. The tests cover video-relative trigger times, a quarter-progress listener that must fire
 * once despite a repeated READY state, and mute clicks plus activity pause and resume reaching the
 * player.
 */
package app.billboard

import ads.AdType
import android.net.Uri
import android.os.Looper
import android.support.v4.media.session.SessionHolder
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.AppStart
import app.json.Duration
import app.view.attachElements
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.element.OnClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.adserver.AdServer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoTriggerTest {
    private val server = AdServer(0)
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Set before startBillboard so the property already holds the server's address when
        // startup runs.
        System.setProperty("tapsell.apiBaseUrl", server.start())
        AppStart.startBillboard()
    }

    @After
    fun stop() {
        // Cleared after stopping so a later test in the same JVM does not see this address.
        server.stop()
        System.clearProperty("tapsell.apiBaseUrl")
    }

    /** A silent mono 8 kHz WAV clip of [millis] ms. */
    private fun clip(millis: Int): File {
        // Data is 16-bit samples at 8000 per second, which is 16 bytes per millisecond, so 300 ms
        // gives 4800 bytes after the 44-byte header.
        val data = 8 * millis * 2
        // The header fields in order are the RIFF size (36 plus data), a 16-byte fmt chunk, PCM
        // format 1, one channel, 8000 Hz, 16000 bytes per second, 2-byte frames and 16 bits. The
        // data bytes are never written, so they stay zero and the clip is silent.
        val wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        return File.createTempFile("clip", ".wav").apply { writeBytes(wav.array()) }
    }

    /**
     * Polls done for up to 20 s of real time. Each round moves the main looper's clock by 20 ms
     * and sleeps 5 ms so background threads run. It returns silently on timeout, and the assertion
     * after it reports the failure.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    @Test
    fun pageVideoReachesItsStartAndCompleteTriggersFromThePlayerPositions() {
        val fit = MediaSize.Scale(SizeMode.FIT)
        // A 90 by 60 video from the 300 ms clip, shown at time 0. Its first two arguments, "clip"
        // and "ad-1", are the ids that the triggers and the registry lookup below use.
        val video = VideoBillboardAd(
            "clip", "ad-1", Position(), TriggerTime.Exact(Duration(0, TimeUnit.MILLISECONDS)), Visibility(true, true),
            null, false, OnClick.Internal(OnClick.Internal.Action.NO_ACTION), emptyList(),
            MediaSize(DimensionSize.Exact(90), DimensionSize.Exact(60), fit, fit), Uri.fromFile(clip(300)).toString(),
            null, 0, false, false
        )
        val page = BillboardPage("ad-1", "zone-1", listOf(video), 0)
        val layout = ConstraintLayout(app)
        layout.attachElements(page.elements)
        // Waits until pagesByAdId, reached through j.i, maps "ad-1" to this video. The safe calls
        // give null, and so false, while j.i is unset.
        until { com.google.android.gms.internal.auth.j.i?.pagesByAdId?.get("ad-1") == video }
        val heard = mutableListOf<String>()
        // The start trigger at 100 ms falls inside the 300 ms clip, so it can only fire from a
        // real playback position.
        page.timer.schedule(
            TriggerTime.VideoRelative("clip", TriggerTime.VideoRelative.PlaybackPosition.Start(Duration(100, TimeUnit.MILLISECONDS))),
            "ad-1", TimerTarget.AD, Runnable { heard += "start" }
        )
        page.timer.schedule(
            TriggerTime.VideoRelative("clip", TriggerTime.VideoRelative.PlaybackPosition.Complete()),
            "ad-1", TimerTarget.AD, Runnable { heard += "complete" }
        )
        // Runs what the two schedule calls posted to the main looper before the page is
        // subscribed.
        shadowOf(Looper.getMainLooper()).idle()

        page.subscribe(layout)
        // Robolectric's AudioTrack takes the whole clip before play(), so the player can reach its end
        // while it still forwards the 100 ms message through its own queue, and the progress tick (on
        // real time) reads a position that the test's clock moves on: the order of the two triggers
        // is the test's timing, not the app's. Until start is heard, the clock moves on only once the
        // player's thread is idle.
        until { if ("start" !in heard) video.player?.player?.let { shadowOf(it.playbackLooper).idle() }; "start" in heard && "complete" in heard }
        // Compared as sets, so either order of the two triggers passes.
        assertEquals(setOf("start", "complete"), heard.toSet())
    }

    @Test
    fun aReadyReportedAgainAfterARebufferFiresTheQuarterOnce() {
        val quarters = mutableListOf<String>()
        // Only the third of the nine listener lists holds a callback, and the test expects it to
        // fire once the first quarter of the clip has played.
        val listeners = VideoListeners(
            ArrayList(), ArrayList(), arrayListOf({ quarters += "quarter"; Unit }), ArrayList(), ArrayList(),
            ArrayList(), ArrayList(), ArrayList(), ArrayList()
        )
        val controller = PlayerController(app, listeners, arrayListOf())
        controller.player.setMediaItem(MediaItem.fromUri(Uri.fromFile(clip(300))))
        controller.player.prepare()
        // The player is prepared but not playing, so the quarter cannot have fired yet.
        until { controller.state == PlayerState.READY_PAUSED }
        // What the player reports when it rebuffers before the first quarter.
        val events = PlaybackListener(controller)
        events.onPlaybackStateChanged(Player.STATE_BUFFERING)
        events.onPlaybackStateChanged(Player.STATE_READY)

        controller.player.play()
        until {
            // The player's looper is drained only until the quarter arrives; after that the loop
            // just waits for the ENDED state.
            if (quarters.isEmpty()) shadowOf(controller.player.playbackLooper).idle()
            quarters.isNotEmpty() && controller.state == PlayerState.ENDED
        }
        // Drains the main looper so that a second quarter callback posted there would land before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("quarter"), quarters)
    }

    @Test
    fun muteClicksToggleTheVideosVolumeAndTheActivitysPauseAndResumeReachItsPlayer() {
        val fit = MediaSize.Scale(SizeMode.FIT)
        // Same clip as above, but a click on this element runs the MUTE action.
        val video = VideoBillboardAd(
            "clip", "video-ad", Position(), TriggerTime.Exact(Duration(0, TimeUnit.MILLISECONDS)), Visibility(true, true),
            null, false, OnClick.Internal(OnClick.Internal.Action.MUTE), emptyList(),
            MediaSize(DimensionSize.Exact(90), DimensionSize.Exact(60), fit, fit), Uri.fromFile(clip(300)).toString(),
            null, 0, false, false
        )
        // The zone's zoneId keys both the page registry entry and the show signal below.
        val ad = AdZone("video-ad", AdType.REWARDED, listOf(BillboardPage("page-1", "video-ad", listOf(video), 0)), emptyList(), null, emptyList())
        SessionHolder.pageRegistry!!.pagesByAdId[ad.zoneId] = FullScreenPage(ad, FrameLayout(app))
        // Emitting the zone id through o_2.b's showSignal is expected to start the full-screen
        // activity.
        com.google.android.gms.internal.auth.o_2.b!!.showSignal.emit(ad.zoneId)
        // The intent is taken from Robolectric's record of started activities, so the activity is
        // built exactly as the app asked for it.
        val screen = Robolectric.buildActivity(FullScreenAdActivity::class.java, shadowOf(app).nextStartedActivity).create()
        // The page is drawn and its player built. Its thread is held from here on, so the clip
        // (which Robolectric's AudioTrack takes at once) cannot end and release the player.
        val player = video.player!!.player
        shadowOf(player.playbackLooper).pause()
        try {
            screen.start().resume().visible()
            until { video.appearanceState == VisibilityEvent.APPEARED }
            // playWhenReady is the request to play, which pause and resume toggle whether or not
            // playback advances.
            assertTrue(player.playWhenReady)
            // The first MUTE click sets the volume to 0 and the second sets it back to 1.
            video.elementView!!.performClick()
            assertEquals(0f, player.volume)
            video.elementView!!.performClick()
            assertEquals(1f, player.volume)
            // Activity pause clears playWhenReady and resume sets it again, both checked on the
            // same player instance.
            screen.pause()
            assertFalse(player.playWhenReady)
            screen.resume()
            assertTrue(player.playWhenReady)
        } finally {
            // Released in finally so the player's thread is not left held after a failed
            // assertion.
            shadowOf(player.playbackLooper).unPause()
        }
    }
}
