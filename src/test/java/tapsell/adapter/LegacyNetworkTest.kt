/*
 * Robolectric tests that request and show rewarded ads through the mediation SDK against a local
 * server, steered by the older SDK's static switches NO_FILL_ZONES and REWARD_ON_SHOW. Setup
 * starts the server, sets the base URL property, starts the app and takes the rewarded provider
 * from the registry. Requests go either through Ads with an Answer, whose loader collects replies,
 * or through the Flutter channel via call, which plays the Dart side. Each test waits for an ad
 * id, then for that id's fill info, and checks which network filled it.
 */
package tapsell.adapter

import app.AppStart.waitFor
import adnetwork.state.RegistryProvider
import adnetwork.state.RequestErrorHandler
import ads.AdType
import android.app.Activity
import android.os.Looper
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import app.completion.AdCompletionStatus
import app.core.AdShowListener
import app.mediation.AdapterRegistry
import app.mediation.BaseAdAdapter
import app.mediation.ImpressionReporter
import app.mediation2.AdRequest
import ir.tapsell.mediation.Ads
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import ir.tapsell.sdk.Tapsell
import mediator.RewardedAdProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import app.tasks2.AdLoader
import com.sakhtplus.app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.adserver.AdServer

/** The waterfall of test-rewarded-zone names Legacy first, then Tapsell. */
@RunWith(RobolectricTestRunner::class)
class LegacyNetworkTest {
    private val server = AdServer(0)
    /**
     * Set in start from the registry; the cast lets tests reach the request store and the network
     * registry.
     */
    private lateinit var mediator: RegistryProvider

    /** The host's request listener and the Flutter result that hears its one reply (null: no ad). */
    private class Answer {
        /**
         * Every reply the loader's result gets, in order; only the first one is read.
         */
        val replies = mutableListOf<Any?>()
        val loader = AdLoader(Robolectric.buildActivity(MainActivity::class.java).setup().get(), object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies.add(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

            override fun notImplemented() {}
        })
        val adId: String? get() = replies.firstOrNull() as String?
        val failed: Boolean get() = replies.isNotEmpty() && replies.first() == null
    }

    private class Shown : AdShowListener {
        /**
         * Callback names in call order, so a test can check both their order and their count.
         */
        val events = mutableListOf<String>()

        override fun onAdClicked() {
            events.add("clicked")
        }

        override fun onAdClosed(completionState: AdCompletionStatus) {
            events.add("closed $completionState")
        }

        override fun onAdVerified() {
            events.add("opened")
        }

        override fun onAdRewarded() {
            events.add("rewarded")
        }

        override fun onAdFailed(message: String) {
            events.add("failed $message")
        }
    }

    @Before
    fun start() {
        System.setProperty("tapsell.apiBaseUrl", server.start())
        AppStart.startReady()
        mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider
    }

    @After
    fun stop() {
        // These switches are static, so they are reset here to keep one test's settings from
        // reaching the next.
        Tapsell.NO_FILL_ZONES.clear()
        Tapsell.REWARD_ON_SHOW = true
        server.stop()
        System.clearProperty("tapsell.apiBaseUrl")
    }

    @Test
    fun rewardedAdFillsThroughTheOlderSdkAndItsShowReachesTheListener() {
        val answer = Answer()
        Ads.requestRewardedAd("test-rewarded-zone", answer.loader)
        // Waits for a reply of either kind; the non-null assertion below then fails the test on no
        // fill.
        waitFor { answer.adId != null || answer.failed }

        val adId = answer.adId!!
        // The fill info is polled, since it may be stored after the reply.
        waitFor { mediator.requestStore.store.fillInfos.containsKey(adId) }
        assertEquals(AdNetworkName.Legacy, mediator.requestStore.store.fillInfos[adId]!!.adNetwork)
        val shown = Shown()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Ads.showRewardedAd(adId, activity, shown)
        waitFor { shown.events.size >= 3 }
        // The pause and the idle let any late event be posted, so the exact list below also
        // catches extra or repeated callbacks.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("opened", "closed COMPLETED", "rewarded"), shown.events)
    }

    /** Plays the Flutter side: one call on the app's channel, and its one answer. */
    private fun call(activity: MainActivity, method: String, arguments: Map<String, Any?>): Any? {
        val replies = mutableListOf<Any?>()
        // sendFromDart hands the call straight to the handler registered on MainActivity.CHANNEL,
        // or answers not implemented, which adds no reply.
        activity.flutterEngine!!.dartExecutor.sendFromDart(MainActivity.CHANNEL, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies.add(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

            override fun notImplemented() {}
        })
        waitFor { replies.isNotEmpty() }
        // single fails the test when no reply or more than one reply came back.
        return replies.single()
    }

    @Test
    fun flutterSideHearsTrueForARewardedAdAndFalseForOneClosedBeforeItsReward() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adId = call(activity, "requestRewardedAd", mapOf("zoneId" to "test-rewarded-zone")) as String
        waitFor { mediator.requestStore.store.fillInfos.containsKey(adId) }
        assertEquals(AdNetworkName.Legacy, mediator.requestStore.store.fillInfos[adId]!!.adNetwork)
        assertEquals(true, call(activity, "showRewardedAd", mapOf("adId" to adId)))

        // With this off, the older SDK reports the shown ad as not rewarded, so the channel is
        // expected to answer false.
        Tapsell.REWARD_ON_SHOW = false
        val skipped = call(activity, "requestRewardedAd", mapOf("zoneId" to "test-rewarded-zone")) as String
        assertEquals(false, call(activity, "showRewardedAd", mapOf("adId" to skipped)))
    }

    @Test
    fun zoneTheOlderSdkDoesNotFillMovesTheWaterfallToTheNextNetwork() {
        // A listed zone makes the older SDK answer its request with an error.
        Tapsell.NO_FILL_ZONES.add("legacy-rewarded-zone")
        // This adapter reports every requested id as filled at once and shows nothing.
        val next = object : BaseAdAdapter(AdType.REWARDED) {
            override fun loadAd(request: AdRequest, handler: RequestErrorHandler) {
                request.ids.forEach { handler.onRequestSucceeded(it) }
            }

            override fun showAd(id: String, activity: Activity, reporter: ImpressionReporter) {}
        }
        mediator.networkRegistry.register(AdNetworkName.Tapsell, AdapterRegistry(AdNetworkName.Tapsell).apply { register(AdType.REWARDED, next) })
        val answer = Answer()
        Ads.requestRewardedAd("test-rewarded-zone", answer.loader)
        waitFor { answer.adId != null || answer.failed }

        waitFor { mediator.requestStore.store.fillInfos.containsKey(answer.adId) }
        assertEquals(AdNetworkName.Tapsell, mediator.requestStore.store.fillInfos[answer.adId!!]!!.adNetwork)
    }
}
