/*
 * Checks two paths from web content into the billboard code. In the first, a startIntent call on
 * BillboardJsBridge reaches its intent callback. In the second, a click call from an overlay web
 * ad reaches the click listener registered for its ad id. The second test starts the whole app
 * against a local ad server and waits for the ad network to report itself available before it
 * builds the overlay.
 */
package app.billboard

import ads.AdType
import adnetwork.state.AdNetworkAvailable
import adnetwork.state.RegistryProvider
import android.os.Looper
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import app.json.Duration
import app.view.attachElements
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import ir.tapsell.mediation.billboard.ad.element.OnClick
import mediator.RewardedAdProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.adserver.AdServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    @Test
    fun startIntentFromTheWebAdReachesTheClickHandler() {
        val heard = LinkedBlockingQueue<Any>()
        // The second callback gets the intent data, and it!! throws if that data is null. A
        // blocking queue lets the check wait in case delivery happens on another thread.
        val bridge = BillboardJsBridge({}, { heard.put(it!!) })

        bridge.startIntent("android.intent.action.VIEW", "http://localhost/landing", "false", "7", null)

        // poll returns null after 5 s, which fails the equality instead of hanging.
        assertEquals(
            IntentData("android.intent.action.VIEW", "http://localhost/landing", "false", "7", null),
            heard.poll(5, TimeUnit.SECONDS)
        )
    }

    @Test
    fun clickFromTheWebPageReachesTheAdsClickListener() {
        val server = AdServer(0)
        System.setProperty("tapsell.apiBaseUrl", server.start())
        AppStart.start()
        // The billboard network is ready once the mediator holds its adapters.
        val end = System.currentTimeMillis() + 30_000
        // A missing component gives null through the safe calls, so the check reads false and the
        // loop keeps waiting.
        val ready = { (SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider?)
            ?.networkRegistry?.getAvailability(AdNetworkName.Tapsell, AdType.REWARDED) is AdNetworkAvailable }
        while (!ready() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val app = RuntimeEnvironment.getApplication()
        val overlay = WebAdView(
            WebViewElementCommonParams(
                "ad-web", "overlay", TriggerTime.Exact(Duration(0, TimeUnit.MILLISECONDS)), null, false,
                OnClick.External("http://localhost/landing"), Size(DimensionSize.Exact(90), DimensionSize.Exact(60)),
                Position(), Visibility(true, true), emptyList()
            ),
            "http://localhost/overlay.html", "0", 0
        )
        val heard = LinkedBlockingQueue<ClickedAdInfo>()
        // Keyed by "ad-web", the first value of the overlay's params, which the expected
        // ClickedAdInfo also carries.
        com.google.android.gms.internal.auth.o_2.b!!.clickedListeners["ad-web"] = mutableListOf({ info: ClickedAdInfo -> heard.put(info) })
        ConstraintLayout(app).attachElements(listOf(overlay))
        overlay.appear(app)

        // What the page's script calls on the bridge the overlay hands its web view.
        (overlay.webAd!!.listener as BillboardJsInterface).click("overlay", """{"type": "EXTERNAL", "url": "http://localhost/landing"}""")

        var info: ClickedAdInfo? = null
        // Shares the 30 s deadline set before the readiness wait, so time spent there shortens
        // this wait.
        while (info == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            info = heard.poll(10, TimeUnit.MILLISECONDS)
        }
        // Expects the ad id together with the element id "overlay" that was passed to click.
        assertEquals(ClickedAdInfo("ad-web", "overlay"), info)
        server.stop()
        System.clearProperty("tapsell.apiBaseUrl")
    }
}
