/*
 * Starts the app with the SDK config request failing and registers a test adapter for rewarded
 * ads. It then marks the app status IN_ACTIVE in the mediator's config and requests a rewarded ad
 * through the method channel loader. The test expects a single null reply and no load reaching the
 * adapter. Filling records every id it is asked for and answers each as loaded, so any request
 * that got through would show up in asked.
 */
package app.billboard

import ads.AdType
import android.app.Activity
import android.os.Looper
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import app.bootstrap.JsonMap
import app.mediation.AdapterRegistry
import app.mediation.BaseAdAdapter
import app.mediation.ImpressionReporter
import app.mediation2.AdRequest
import app.tasks2.AdLoader
import adnetwork.state.RegistryProvider
import adnetwork.state.RequestErrorHandler
import com.sakhtplus.app.MainActivity
import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.Ads
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import mediator.RewardedAdProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.adserver.AdServer

/** The request of an app that the SDK config marks IN_ACTIVE (DispatchingLambda kind 8). */
@RunWith(RobolectricTestRunner::class)
class InactiveAppRequestTest {
    private val server = AdServer(0)

    private class Filling : BaseAdAdapter(AdType.REWARDED) {
        val asked = mutableListOf<String>()

        override fun loadAd(request: AdRequest, handler: RequestErrorHandler) {
            asked.addAll(request.ids)
            request.ids.forEach { handler.onRequestSucceeded(it) }
        }

        override fun showAd(id: String, activity: Activity, reporter: ImpressionReporter) {}
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tapsell.apiBaseUrl")
    }

    @Test
    fun inactiveAppGetsNoAdAndAsksNoNetwork() {
        System.setProperty("tapsell.apiBaseUrl", server.start())
        // No config comes from the server: the status set below stays.
        server.setStatus("api/v1/sdk-config", 500)
        AppStart.startReady()
        val mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider
        val network = Filling()
        // The adapter is registered under its network name in the mediator's network registry, so
        // a load that passed the status check would reach it.
        mediator.networkRegistry.register(AdNetworkName.Tapsell, AdapterRegistry(AdNetworkName.Tapsell).apply { register(AdType.REWARDED, network) })
        @Suppress("UNCHECKED_CAST")
        (mediator.config.values as JsonMap as MutableMap<String, Any?>)["appStatus"] = "IN_ACTIVE"

        val replies = mutableListOf<Any?>()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Ads.requestRewardedAd("test-rewarded-zone", AdLoader(activity, object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies.add(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

            override fun notImplemented() {}
        }))
        val end = System.currentTimeMillis() + 30_000
        // Idles the main looper until the reply arrives or 30 s pass.
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf(null), replies)
        // A short wait gives any late load time to reach the adapter before the test asserts that
        // it saw none.
        Thread.sleep(200)
        assertTrue(network.asked.isEmpty())
    }
}
