/*
 * Exercises showing a filled rewarded ad under Robolectric against a local AdServer. The first
 * test fills from a registered Network adapter and shows the same id twice, expecting one showAd
 * call and a failure for the second listener. The second starts the billboard network and makes
 * Legacy fail, so the billboard fills. It then drives FullScreenAdActivity through a button click
 * and dismissPage calls, and checks the listener events, the Flutter reward answer and the
 * callback and event reports posted to the server. Last, it checks the show of an id that was
 * never loaded and a mid-show failure.
 */
package app.billboard

import app.AppStart.waitFor
import ads.AdType
import android.app.Activity
import android.content.Intent
import android.os.Looper
import adnetwork.state.AdNetworkAvailable
import adnetwork.state.RegistryProvider
import adnetwork.state.RequestErrorHandler
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import app.completion.AdCompletionStatus
import app.core.AdShowListener
import app.tasks2.AdCallback
import app.tasks2.AdLoader
import com.sakhtplus.app.MainActivity
import io.flutter.plugin.common.MethodChannel
import app.mediation.AdapterRegistry
import app.mediation.BaseAdAdapter
import app.mediation.ImpressionReporter
import app.mediation2.AdRequest
import ir.tapsell.mediation.Ads
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import app.common.Globals
import org.robolectric.RuntimeEnvironment
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import mediator.RewardedAdProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.adserver.AdServer

/** The show path: Ads.showRewardedAd is MultiTask kind 6, which shows through AdDispatchLambda kind 1. */
@RunWith(RobolectricTestRunner::class)
class AdShowTest {
    /**
     * Fills every request id at once and records each shown id; showAd reports only a close, so no
     * reward is expected from it.
     */
    private class Network : BaseAdAdapter(AdType.REWARDED) {
        val shown = mutableListOf<String>()

        override fun loadAd(request: AdRequest, handler: RequestErrorHandler) = request.ids.forEach { handler.onRequestSucceeded(it) }

        override fun showAd(id: String, activity: Activity, reporter: ImpressionReporter) {
            shown.add(id)
            reporter.reportClosed(AdCompletionStatus.COMPLETED)
        }
    }

    /**
     * Records each callback as a short string so the order of events can be compared as one list;
     * onAdVerified is recorded as opened.
     */
    private class Listener : AdShowListener {
        val events = mutableListOf<String>()
        override fun onAdClicked() { events.add("clicked") }
        override fun onAdVerified() { events.add("opened") }
        override fun onAdRewarded() { events.add("rewarded") }
        override fun onAdClosed(completionState: AdCompletionStatus) { events.add("closed") }
        override fun onAdFailed(message: String) { events.add("failed: $message") }
    }

    @Test
    fun anAdShowsOnceAndShowingItAgainTellsTheListenerItFailed() {
        val server = AdServer(0)
        System.setProperty("tapsell.apiBaseUrl", server.start())
        AppStart.startReady()
        val mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider
        val network = Network()
        // The same Network instance serves both names, so whichever network the waterfall reaches,
        // every show lands in one shown list.
        for (name in listOf(AdNetworkName.Legacy, AdNetworkName.Tapsell)) {
            mediator.networkRegistry.register(name, AdapterRegistry(name).apply { register(AdType.REWARDED, network) })
        }
        var filled: String? = null
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Ads.requestRewardedAd("test-rewarded-zone", AdLoader(activity, object : MethodChannel.Result {
            override fun success(result: Any?) { filled = result as String? }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }))
        waitFor { filled != null }
        val adId = filled!!

        val first = Listener()
        Ads.showRewardedAd(adId, activity, first)
        waitFor { first.events.isNotEmpty() }
        val second = Listener()
        // The same id a second time: the expected result is a failure for this listener and no
        // second showAd call.
        Ads.showRewardedAd(adId, activity, second)
        waitFor { second.events.isNotEmpty() }

        assertEquals(listOf(adId), network.shown)
        assertEquals(listOf("closed"), first.events)
        assertEquals(listOf("failed: The ad is already being shown."), second.events)
        server.stop()
        System.clearProperty("tapsell.apiBaseUrl")
    }

    @Test
    fun aBillboardAdClosedAfterItsLastPageIsRewardedAndOneThatFailsOrIsNotHeldFailsTheShow() {
        val server = AdServer(0)
        System.setProperty("tapsell.apiBaseUrl", server.start())
        // startBillboard also waits until the billboard network has built its RenderTarget
        // component, which the fill below depends on.
        AppStart.startBillboard()
        val mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider
        // The waterfall's first network finds no ad, so the billboard network fills.
        mediator.networkRegistry.register(AdNetworkName.Legacy, AdapterRegistry(AdNetworkName.Legacy).apply {
            // Only Legacy is replaced; Tapsell keeps the adapter already registered for it, which
            // is read back below as a TapsellAdapter.
            register(AdType.REWARDED, object : BaseAdAdapter(AdType.REWARDED) {
                override fun loadAd(request: AdRequest, handler: RequestErrorHandler) = request.ids.forEach { handler.onRequestFailed(it, "No ad") }
                override fun showAd(id: String, activity: Activity, reporter: ImpressionReporter) {}
            })
        })
        var filled: String? = null
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        /** Fills a rewarded request from the billboard network and shows it: the shown activity and ad id. */
        fun fillAndShow(listener: AdShowListener): Pair<FullScreenAdActivity, String> {
            // Reset so that waitFor waits for this request's reply and not for the one left by an
            // earlier call.
            filled = null
            Ads.requestRewardedAd("test-rewarded-zone", AdLoader(activity, object : MethodChannel.Result {
                override fun success(result: Any?) { filled = result as String? }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
                override fun notImplemented() {}
            }))
            waitFor { filled != null }
            Ads.showRewardedAd(filled!!, activity, listener)
            var intent: Intent? = null
            waitFor {
                // nextStartedActivity returns each started intent once, so the last non-null one
                // is kept across polls until it targets FullScreenAdActivity.
                intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: intent
                intent?.component?.className == FullScreenAdActivity::class.java.name
            }
            // The started intent does not create the activity by itself; building it with that
            // intent runs its lifecycle, and idling lets its queued main-thread work run.
            val shown = Robolectric.buildActivity(FullScreenAdActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // dismissPage and the posted reports use this id, while the fill is looked up by the
            // request id in filled.
            return shown to intent!!.getStringExtra("fullscreen-ad-id")!!
        }

        val listener = Listener()
        val (shown, adId) = fillAndShow(listener)
        val fill = mediator.requestStore.store.fillInfos[filled!!]!!
        val events = com.google.android.gms.internal.auth.o_2.b!!
        val content = shown.currentAd!!.contentLayout!!
        (0 until content.childCount).map { content.getChildAt(it) }.first { it is android.widget.Button }.performClick()
        waitFor { "clicked" in listener.events }
        // Two dismissPage calls with an idle between them; the expected events put closed before
        // rewarded.
        events.dismissPage(adId)
        shadowOf(Looper.getMainLooper()).idle()
        events.dismissPage(adId)
        waitFor { "rewarded" in listener.events }
        assertEquals(listOf("opened", "clicked", "closed", "rewarded"), listener.events)
        // Through the host's listener, the Flutter side hears the reward that follows the close.
        val answers = mutableListOf<Any?>()
        // The same flow with the host's AdCallback as listener, so the reward reaches the Flutter
        // result instead of a Listener.
        val (_, hostAdId) = fillAndShow(AdCallback(activity, object : MethodChannel.Result {
            override fun success(result: Any?) { answers.add(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }))
        events.dismissPage(hostAdId)
        shadowOf(Looper.getMainLooper()).idle()
        events.dismissPage(hostAdId)
        waitFor { answers.isNotEmpty() }
        assertEquals(listOf(true), answers)
        // The stand-in hears the shown ad's impression, click and custom callbacks called, then reported, and its events.
        val posted = { path: String -> server.requests(path).joinToString { it.body } }
        // Matches substrings of the posted JSON, so in each callback object the tag field has to
        // come directly before success: true.
        waitFor { listOf("impression", "click", "custom").all { "\"tag\":\"$it\",\"success\":true" in posted("api/v1/callback/report/gzip") } }
        waitFor { listOf("IMPRESSION", "CLICK", "CLOSURE").all { "\"type\":\"$it\"" in posted("api/v1/ad/events/gzip") } }

        // Reaches the adapter through the availability, which the cast requires to be
        // AdNetworkAvailable.
        val tapsell = (mediator.networkRegistry.getAvailability(AdNetworkName.Tapsell, AdType.REWARDED) as AdNetworkAvailable).adapter as TapsellAdapter
        val failing = Listener()
        val storage = Globals.showManager!!.context.reportStorage
        // Runs MultiTask with kind 2 directly on an id that was never loaded; the expected message
        // reports that no ad has that id.
        MultiTask(tapsell, 2, "not-loaded", ImpressionReporter(fill, failing, storage)).invoke()
        waitFor { failing.events.isNotEmpty() }
        assertEquals(listOf("failed: Internal Error: No ad was found with the provided id."), failing.events)

        // A mandatory element that fails mid-show (AdViewController.onShowFailure) fails the show and closes the ad.
        val failed = Listener()
        val (second, secondId) = fillAndShow(failed)
        // Posting a FailedAdInfo for the shown id must fail the show after opened and finish the
        // activity.
        events.showFailureEvents.post(FailedAdInfo(secondId, "Mandatory element failed to be shown."))
        waitFor { failed.events.any { it.startsWith("failed") } }
        assertEquals(listOf("opened", "failed: Mandatory element failed to be shown."), failed.events)
        assertTrue(second.isFinishing)
        // The failure callback carries the shown ad id as suggestionId.
        waitFor { "\"suggestionId\":\"$secondId\",\"tag\":\"failure\",\"success\":true" in posted("api/v1/callback/report/gzip") }
        server.stop()
        System.clearProperty("tapsell.apiBaseUrl")
    }
}
