/*
 * Starts the app against a local AdServer. Checks that the billboard ad network is registered as
 * available for rewarded ads with the expected adapter, and that it fetches and stores its config.
 */
package ir.tapsell.mediation.adapter.billboard

import app.AppStart.waitFor
import adnetwork.state.AdNetworkAvailable
import adnetwork.state.RegistryProvider
import ads.AdType
import android.os.Looper
import app.AppStart
import app.billboard.TapsellAdapter
import app.bootstrap.SdkComponentRegistry
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import mediator.RewardedAdProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import services.BillboardServices
import stubs.adserver.AdServer

@RunWith(RobolectricTestRunner::class)
class BillboardStartTest {
    private val server = AdServer(0)

    @Before
    fun start() {
        System.setProperty("tapsell.apiBaseUrl", server.start())
        AppStart.startReady()
    }

    @After
    fun stop() {
        server.stop()
        // Cleared after each test, together with stopping the server, so no later test picks up
        // this URL.
        System.clearProperty("tapsell.apiBaseUrl")
    }

    @Test
    fun billboardNetworkStartsWithTheAppAndStoresItsFetchedConfig() {
        val mediator = SdkComponentRegistry.getComponent(RewardedAdProvider::class.java) as RegistryProvider
        // Looks up availability by network name and ad type; anything other than
        // AdNetworkAvailable fails the check below.
        val rewarded = mediator.networkRegistry.getAvailability(AdNetworkName.Tapsell, AdType.REWARDED)
        assertTrue(rewarded is AdNetworkAvailable && rewarded.adapter is TapsellAdapter)

        // Polls until the stored billboard config reads maxStoredEventsCount 1500, then checks
        // that the config request reached the server.
        waitFor { BillboardServices.configFetcher().billboardConfig.getInt(0, "maxStoredEventsCount") == 1500 }
        assertTrue(server.requests("api/v1/configs/stand-in-billboard-app").isNotEmpty())
    }
}
