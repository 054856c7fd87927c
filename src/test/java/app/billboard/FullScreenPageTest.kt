/*
 * Drives a served rewarded ad through FullScreenPage and BannerPage. Each test stores the page in
 * the page registry under the ad's zone id and then emits that id on the show signal. For full
 * screen, show starts FullScreenAdActivity with the id as an extra, and the built activity holds
 * the registered page. Each dismissPage call then moves to the next page until the last one closes
 * the ad and finishes the activity. For a banner, show lays the first page into the given
 * container at a fixed size and emits an impression.
 */
package app.billboard

import app.AppStart.waitFor
import ads.AdType
import android.os.Looper
import android.widget.FrameLayout
import android.support.v4.media.session.SessionHolder
import app.AppStart
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.core.moshi.MoshiProvider
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class FullScreenPageTest {
    private val server = AdServer(0)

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

    private fun servedAd(): AdZone {
        val model = Retrofit.Builder()
            .baseUrl(System.getProperty("tapsell.apiBaseUrl")!!)
            .addConverterFactory(
                MoshiConverterFactory.create(MoshiProvider().apply { register(AdTypeConfigurator.CONFIGURE_TYPES) }.moshi)
            )
            .build()
            .create(ConfigApi::class.java)
            .loadAd(AdRequestModel(AdRequest.Rewarded("zone-1"), "app-1", null)).execute().body()!!
        return ElementFactory.buildAdResponse(model, AdType.REWARDED)
    }

    @Test
    fun showOpensTheActivityAndDrawsPageAfterPageUntilTheAdCloses() {
        val ad = servedAd()
        val page = FullScreenPage(ad, FrameLayout(RuntimeEnvironment.getApplication()))
        // The page is stored under the zone id, the same id that the show signal and the intent
        // extra carry, so it must be registered before the emit.
        SessionHolder.pageRegistry!!.pagesByAdId[ad.zoneId] = page
        val events = com.google.android.gms.internal.auth.o_2.b!!
        val closed = mutableListOf<Any?>()
        events.closeSignal.subscribe { closed.add(it) }

        events.showSignal.emit(ad.zoneId)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FullScreenAdActivity::class.java.name, intent.component!!.className)
        assertEquals(ad.zoneId, intent.getStringExtra("fullscreen-ad-id"))
        val activity = Robolectric.buildActivity(FullScreenAdActivity::class.java, intent).setup().get()
        assertEquals(page, activity.currentAd)
        // Three children: the first page's image, button and icon.
        assertEquals(3, page.contentLayout!!.childCount)

        events.dismissPage(ad.zoneId)
        shadowOf(Looper.getMainLooper()).idle()
        // The served ad has two pages, so this dismiss draws the last one and the next dismiss
        // closes the ad.
        assertEquals(2, page.index)
        assertEquals(3, page.contentLayout!!.childCount)
        // The second page draws its web element, which loads the served page into its web view.
        val web = ad.pages[1].elements[1] as WebAdView
        assertEquals(web.elementView, page.contentLayout!!.getChildAt(1))
        assertEquals(server.baseUrl() + "api/v1/web/overlay.html", web.url)
        // Elements appear through the scheduler's thread, which posts the appearance to main.
        waitFor { web.webAd != null }
        assertEquals(LoadStatus.IDLE, web.webAd!!.state)
        assertTrue(closed.isEmpty())

        events.dismissPage(ad.zoneId)
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissing the last page emits the zone id exactly once on the close signal and finishes
        // the activity.
        assertEquals(listOf<Any?>(ad.zoneId), closed)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bannerShowDrawsTheFirstPageInTheAppsContainerAsAnImpression() {
        val ad = servedAd()
        val app = RuntimeEnvironment.getApplication()
        val container = FrameLayout(app)
        val page = BannerPage(ad, container)
        SessionHolder.pageRegistry!!.pagesByAdId[ad.zoneId] = page
        val events = com.google.android.gms.internal.auth.o_2.b!!
        val impressions = mutableListOf<Any?>()
        events.impressionSignal.subscribe { impressions.add(it) }

        events.showSignal.emit(ad.zoneId)

        val banner = container.getChildAt(0) as FrameLayout
        assertEquals(1, container.childCount)
        // The expected width and height come from passing 320 and 50, with the context, through
        // the same helper.
        assertEquals(android.support.v4.media.session.b_2.Q(app, 320), banner.layoutParams.width)
        assertEquals(android.support.v4.media.session.b_2.Q(app, 50), banner.layoutParams.height)
        // The banner frame wraps the page's content layout, which holds the first page's three
        // elements.
        assertEquals(page.contentLayout, banner.getChildAt(0))
        assertEquals(3, page.contentLayout!!.childCount)
        assertEquals(listOf<Any?>(ad.zoneId), impressions)
    }
}
