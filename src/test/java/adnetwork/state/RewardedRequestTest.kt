/*
 * Runs the rewarded-ad path end to end under Robolectric against a local AdServer. Each test
 * starts the SDK until it is ready, registers StandInAdapter instances for Legacy and Tapsell, and
 * calls Ads.requestRewardedAd with an AdLoader whose Flutter result records the replies. It then
 * checks what the adapters were asked, the mediator's request store and the reports the server
 * received. Replies and reports arrive asynchronously, so every check goes through waitFor, which
 * idles the main looper between polls.
 */
package adnetwork.state

import app.AppStart.waitFor
import ads.AdType
import android.app.Activity
import android.os.Looper
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import app.consent.ConsentStatus
import app.mediation.AdapterRegistry
import app.mediation.BaseAdAdapter
import app.mediation.ImpressionReporter
import app.mediation2.AdRequest
import app.privacy.ConsentState
import app.tasks2.AdCallback
import app.tasks2.AdLoader
import app.completion.AdCompletionStatus
import com.sakhtplus.app.MainActivity
import io.flutter.plugin.common.MethodChannel
import component.CoreComponent
import ir.tapsell.mediation.Ads
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.report.Report
import com.squareup.moshi.Types
import mediator.RewardedAdProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.adserver.AdServer

@RunWith(RobolectricTestRunner::class)
class RewardedRequestTest {
    /**
     * start returns the base URL that start() puts into tapsell.apiBaseUrl before
     * AppStart.startReady, so the SDK started there sends its requests to this server.
     */
    private val server = AdServer(0)
    private lateinit var mediator: RegistryProvider

    /** Answers every load of the network at once: a fill, or a failure with this message. */
    private class StandInAdapter(private val failure: String?) : BaseAdAdapter(AdType.REWARDED) {
        /**
         * Gets the zone id once per request id, so a request carrying two ids adds its zone twice.
         */
        val asked = mutableListOf<String>()

        override fun loadAd(request: AdRequest, handler: RequestErrorHandler) {
            for (id in request.ids) {
                asked.add(request.zoneId)
                // Answers inside loadAd itself, so the waterfall hears the result before loadAd
                // returns; a null failure means a fill.
                if (failure == null) handler.onRequestSucceeded(id) else handler.onRequestFailed(id, failure)
            }
        }

        /**
         * Closed comes before Rewarded here, and shownAdAnswersTheRewardAndReportsItsImpression
         * expects the impression reports in that same order.
         */
        override fun showAd(id: String, activity: Activity, reporter: ImpressionReporter) {
            reporter.reportClosed(AdCompletionStatus.COMPLETED)
            reporter.reportRewarded()
        }
    }

    /** The host's request listener and the Flutter result that hears its one reply (null: no ad). */
    private class Answer {
        val replies = mutableListOf<Any?>()
        val loader = AdLoader(Robolectric.buildActivity(MainActivity::class.java).setup().get(), object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies.add(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

            override fun notImplemented() {}
        })
        /**
         * A null first reply reads as no id; failed tells that case apart from no reply yet, since
         * both leave adId null.
         */
        val adId: String? get() = replies.firstOrNull() as String?
        val failed: Boolean get() = replies.isNotEmpty() && replies.first() == null
    }

    @Before
    fun start() {
        System.setProperty("tapsell.apiBaseUrl", server.start())
        AppStart.startReady()
        // The cast gives access to networkRegistry, requestStore and the consent fields, which the
        // tests read and write directly.
        mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider
    }

    @After
    fun stop() {
        server.stop()
        // Cleared so that a later test which does not set the property does not reach a stopped
        // server.
        System.clearProperty("tapsell.apiBaseUrl")
    }

    /** What the networks' initializers would hand back, were they in the build. */
    private fun adapters(legacy: StandInAdapter, tapsell: StandInAdapter) {
        mediator.networkRegistry.pendingAdNetworks.addAll(listOf(AdNetworkName.Legacy, AdNetworkName.Tapsell))
        mediator.networkRegistry.register(AdNetworkName.Legacy, AdapterRegistry(AdNetworkName.Legacy).apply { register(AdType.REWARDED, legacy) })
        mediator.networkRegistry.register(AdNetworkName.Tapsell, AdapterRegistry(AdNetworkName.Tapsell).apply { register(AdType.REWARDED, tapsell) })
    }

    /** The reports the stand-in received, in the order they were sent. */
    private fun sentReports(): List<Report> {
        val core = SdkComponentRegistry.getComponent(CoreComponent::class.java)!!
        val adapter = core.moshi.adapter<List<Report>>(Types.newParameterizedType(List::class.java, Report::class.java))
        // Each report POST body is a JSON list of reports; flatMap joins all posts into one list
        // in the order they reached the server.
        return server.requests("api/v1/report").flatMap { adapter.fromJson(it.body)!! }
    }

    @Test
    fun enabledNetworksOfTheServerAreTheNetworksOfTheRun() {
        // The list is compared exactly, order included.
        assertEquals(listOf(AdNetworkName.Tapsell, AdNetworkName.Legacy), mediator.networkRegistry.enabledAdNetworks)
        assertTrue(server.requests("api/v1/ad-network-app/enabled/").isNotEmpty())
    }

    @Test
    fun requestFillsFromTheFirstNetworkThatFillsAndReportsTheFill() {
        // Legacy fails and Tapsell fills, so the fill has to come from the second network of the
        // waterfall.
        val legacy = StandInAdapter("No ad in Legacy")
        val tapsell = StandInAdapter(null)
        adapters(legacy, tapsell)
        val replies = mutableListOf<Any?>()
        val flutterResult = object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies.add(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

            override fun notImplemented() {}
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Ads.requestRewardedAd("test-rewarded-zone", AdLoader(activity, flutterResult))
        waitFor { replies.isNotEmpty() }

        // single fails if the loader replied more than once.
        val adId = replies.single() as String
        // Each network is asked with its own zone id, not with the host's test-rewarded-zone.
        assertEquals(listOf("legacy-rewarded-zone"), legacy.asked)
        assertEquals(listOf("billboard-rewarded-zone"), tapsell.asked)
        // The store may gain the fill only after the reply, hence a wait of its own before reading
        // it.
        waitFor { mediator.requestStore.store.fillInfos.containsKey(adId) }
        assertEquals(AdNetworkName.Tapsell, mediator.requestStore.store.fillInfos[adId]!!.adNetwork)
        waitFor { sentReports().any { it is Report.Fill } }
        val fill = sentReports().single { it is Report.Fill } as Report.Fill
        assertEquals(adId, fill.requestId)
        assertEquals(AdNetworkName.Tapsell, fill.adNetwork)
    }

    @Test
    fun shownAdAnswersTheRewardAndReportsItsImpression() {
        adapters(StandInAdapter("No ad in Legacy"), StandInAdapter(null))
        val answer = Answer()
        Ads.requestRewardedAd("test-rewarded-zone", answer.loader)
        waitFor { answer.adId != null }
        val rewarded = mutableListOf<Any?>()
        val flutterResult = object : MethodChannel.Result {
            override fun success(result: Any?) {
                rewarded.add(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

            override fun notImplemented() {}
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Ads.showRewardedAd(answer.adId!!, activity, AdCallback(activity, flutterResult))
        waitFor { rewarded.isNotEmpty() }

        assertEquals(listOf(true), rewarded)
        // Waiting for all three impression reports first keeps the filter from reading a partial
        // list; Initial comes from the SDK, Closed and Rewarded from showAd.
        waitFor { sentReports().count { it is Report.Impression } == 3 }
        val impressions = sentReports().filter { it is Report.Impression }
        assertEquals(listOf("Initial", "Closed", "Rewarded"), impressions.map { it::class.simpleName })
        assertTrue(impressions.all { it.requestId == answer.adId })
    }

    @Test
    fun waterfallWhereEveryNetworkFailsGivesTheListenerTheErrors() {
        adapters(StandInAdapter("No ad in Legacy"), StandInAdapter("No ad in Tapsell"))
        val answer = Answer()
        Ads.requestRewardedAd("test-rewarded-zone", answer.loader)
        // Both networks fail, so the expected reply is one null.
        waitFor { answer.failed }

        assertNull(answer.adId)
        // Exactly one null reply: the failures of both networks end in a single answer to the
        // host, not one per network.
        assertEquals(listOf(null), answer.replies)
    }

    @Test
    fun zoneWithoutWaterfallNeverAsksANetwork() {
        val legacy = StandInAdapter(null)
        adapters(legacy, StandInAdapter(null))
        Ads.requestRewardedAd("zone-without-waterfall", Answer().loader)
        waitFor { server.requests("api/v1/waterfall/zone/zone-without-waterfall").isNotEmpty() }
        // Gives a load that should not happen time to reach the adapter after the waterfall
        // request; without the pause the check could pass before any adapter call.
        Thread.sleep(200)
        assertTrue(legacy.asked.isEmpty())
    }

    @Test
    fun consentGivenOrRefusedShowsInTheFillReport() {
        adapters(StandInAdapter("No ad in Legacy"), StandInAdapter(null))
        for (status in listOf(ConsentStatus.PERSONAL, ConsentStatus.NON_PERSONAL)) {
            // storedConsentStatus holds the enum ordinal; adsPersonalized is set to null before
            // GdprConsentTask runs, so the previous pass of the loop leaves no value behind.
            mediator.consentStore.storedConsentStatus = status.ordinal
            ConsentState.adsPersonalized = null
            GdprConsentTask(0, mediator.consentHolder).invoke()
            val answer = Answer()
            Ads.requestRewardedAd("test-rewarded-zone", answer.loader)
            waitFor { answer.adId != null }
            waitFor { sentReports().any { it is Report.Fill && it.requestId == answer.adId } }
            val fill = sentReports().single { it is Report.Fill && it.requestId == answer.adId }
            // PERSONAL expects the second field true and NON_PERSONAL expects it false; the third
            // field is null in both passes.
            assertEquals(PrivacySettings(status, status == ConsentStatus.PERSONAL, null), fill.privacySettings)
        }
    }
}
