/*
 * Builds Android views for the served ad's elements under Robolectric and checks drawing, click
 * handling, loading animations and image load failure. Before each test the stub server starts,
 * its URL is published through the API base URL system property, and the billboard part of the app
 * is started. The property is cleared after the server stops. firstPage fetches and converts the
 * served ad, then lays its first page into a ConstraintLayout. Animation and socket checks idle
 * the main looper by hand, since work posted there runs only when the test does so.
 */
package app.billboard

import ads.AdType
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppStart
import app.view.applyPlaceholder
import app.view.attachElements
import app.view.clearPlaceholder
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.core.moshi.MoshiProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.adserver.AdServer
import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ElementViewsTest {
    private val server = AdServer(0)
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        System.setProperty("tapsell.apiBaseUrl", server.start())
        AppStart.startBillboard()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tapsell.apiBaseUrl")
    }

    /** The served ad's first page: image, button and icon, laid into a page layout. */
    private fun firstPage(): List<AdViewController> {
        // The base URL is read back from the property that start set, so this helper only works
        // after start has run.
        val model = Retrofit.Builder()
            .baseUrl(System.getProperty("tapsell.apiBaseUrl")!!)
            .addConverterFactory(
                MoshiConverterFactory.create(MoshiProvider().apply { register(AdTypeConfigurator.CONFIGURE_TYPES) }.moshi)
            )
            .build()
            .create(ConfigApi::class.java)
            .loadAd(AdRequestModel(AdRequest.Rewarded("zone-1"), "app-1", null)).execute().body()!!
        val elements = ElementFactory.buildAdResponse(model, AdType.REWARDED).pages[0].elements
        ConstraintLayout(app).attachElements(elements)
        return elements
    }

    /** How often [drawable] asks to be redrawn over the next [millis] ms. */
    private fun redraws(drawable: Drawable, millis: Long): Int {
        var count = 0
        // The replacement callback counts every invalidate the drawable sends while the looper
        // idles. Scheduling calls are ignored, so only redraw requests are counted.
        drawable.callback = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) { count++ }
            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
            override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
        }
        // idleFor advances the paused main looper's clock by the given milliseconds and runs
        // anything posted within that window.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)
        return count
    }

    @Test
    fun pageElementsDrawTheirViewsAndAnAppearedButtonOpensItsUrlOnClick() {
        val (image, button, icon) = firstPage()
        assertEquals(ImageView.ScaleType.CENTER_CROP, (image.elementView as ImageView).scaleType)
        assertEquals("Install", (button.elementView as Button).text.toString())
        assertTrue((icon.elementView as ImageView).drawable != null)
        val clicks = mutableListOf<Any?>()
        // Subscribing before the click captures whatever the button emits on this click signal.
        com.google.android.gms.internal.auth.o_2.b!!.clickSignal.subscribe { clicks.add(it) }

        // The button must appear before the click; the next test shows that a click without appear
        // is dropped.
        button.appear(app)
        button.elementView!!.performClick()

        assertEquals(listOf<Any?>(ClickedAdInfo(button.adId, "install")), clicks)
        // Robolectric records the ACTION_VIEW intent for the landing callback URL as the next
        // started activity instead of launching anything.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.endsWith("api/v1/callback/landing?ad=${button.adId}"))
    }

    @Test
    fun aClickBeforeTheElementAppearsIsDropped() {
        val button = firstPage()[1]
        val clicks = mutableListOf<Any?>()
        com.google.android.gms.internal.auth.o_2.b!!.clickSignal.subscribe { clicks.add(it) }

        button.elementView!!.performClick()

        assertTrue(clicks.isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aLoadingPlaceholderClearedFromItsImageStopsAnimating() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val image = ImageView(activity)
        activity.setContentView(image)
        image.applyPlaceholder(Placeholder.Dots())
        val placeholder = image.foreground
        // Drawing once onto an offscreen 100 by 100 bitmap lets the placeholder start animating,
        // so a later count of zero means clearing it stopped the animation.
        image.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))

        image.clearPlaceholder()

        assertEquals(0, redraws(placeholder, 200))
    }

    @Test
    fun aShimmerLoaderItsViewHidesStopsAnimating() {
        val shimmer = ShimmerDrawable()
        shimmer.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))

        // What a view does with its background when it leaves the screen.
        shimmer.setVisible(false, false)

        // No invalidation in 200 ms means hiding the drawable ended its animation.
        assertEquals(0, redraws(shimmer, 200))
    }

    @Test
    fun anImageWhoseBodyBreaksOffReportsTheFailure() {
        // A raw socket stands in for the image host. It reads request lines up to the blank line
        // after the headers, then declares 1000 bytes but sends only six and closes, so the body
        // ends early.
        val images = ServerSocket(0)
        thread {
            images.accept().use { socket ->
                val request = socket.getInputStream().bufferedReader()
                while (request.readLine().isNotEmpty()) {}
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nGIF89a".toByteArray())
            }
        }
        val failures = LinkedBlockingQueue<Throwable>()

        // The third argument is the success callback and the fourth the failure callback; only the
        // failure callback records anything.
        BasicImageLoader().loadInto(ImageView(app), "http://127.0.0.1:${images.localPort}/image.gif", {}, { failures.put(it) })

        var failure: Throwable? = null
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling the main looper between polls so that callbacks posted
        // there can run.
        while (failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            failure = failures.poll(10, TimeUnit.MILLISECONDS)
        }
        images.close()
        assertTrue(failure is IOException)
    }
}
