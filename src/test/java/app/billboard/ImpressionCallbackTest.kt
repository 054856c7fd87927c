/*
 * Checks that invoking an ImpressionLambda makes the callback scheduler call the ad's impression
 * URL on the stub server and persist a UrlCallbackReport. The scheduler gets fresh BillboardEvents
 * and a new PageRegistry. Its task scheduler comes from the CoreComponent registered during
 * AppStart.start, so start must run first.
 */
package app.billboard

import ads.AdType
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import app.bootstrap.PersistedList
import app.network.ApiBaseUrl
import com.google.android.gms.internal.auth.o_2
import component.CoreComponent
import engine.ElementStateNotifier
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.adserver.AdServer

@RunWith(RobolectricTestRunner::class)
class ImpressionCallbackTest {
    private val server = AdServer(0)
    private lateinit var baseUrl: String

    @Before
    fun start() {
        baseUrl = server.start()
        System.setProperty(ApiBaseUrl.PROPERTY, baseUrl)
        AppStart.start()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ApiBaseUrl.PROPERTY)
    }

    @Suppress("UNCHECKED_CAST")
    private val reports get() = o_2.R().reports as PersistedList<UrlCallbackReport>

    @Test
    fun shownAdCallsItsImpressionUrlAndQueuesTheReport() {
        val events = BillboardEvents()
        val scheduler = CallbackScheduler(
            events, ElementStateNotifier(events), PageRegistry(), null,
            SdkComponentRegistry.getComponent(CoreComponent::class.java)!!.getTaskScheduler()
        )
        val impression = Callback.Impression("impression", "${baseUrl}api/v1/callback/impression?ad=ad-7", 3, true, true)
        val ad = AdZone("ad-7", AdType.REWARDED, emptyList(), emptyList(), null, listOf(impression))

        ImpressionLambda(scheduler, ad, impression, 1).invoke()

        // Up to 300 rounds of idling the main looper and sleeping 50 ms give the call about 15 s.
        // Once a report appears, the remaining rounds do nothing.
        repeat(300) {
            if (reports.isNotEmpty()) return@repeat
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals(UrlCallbackReport("ad-7", "impression", true), reports.single())
        assertTrue(server.requests("api/v1/callback/impression").single().path.endsWith("?ad=ad-7"))
    }
}
