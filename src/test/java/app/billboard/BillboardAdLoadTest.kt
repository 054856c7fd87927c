/*
 * Loads a rewarded ad over HTTP from a local stub ad server, using a Retrofit client whose Moshi
 * converter has the ad types registered. It then checks both the decoded response and the JSON
 * body the server received. The server is started while the fields are initialised, so its
 * returned URL becomes the client's base URL, and it is stopped after each test.
 */
package app.billboard

import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.billboard.network.model.ElementModel
import ir.tapsell.mediation.core.moshi.MoshiProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.adserver.AdServer

@RunWith(RobolectricTestRunner::class)
class BillboardAdLoadTest {
    private val server = AdServer(0)
    private val api = Retrofit.Builder()
        .baseUrl(server.start())
        .addConverterFactory(
            MoshiConverterFactory.create(MoshiProvider().apply { register(AdTypeConfigurator.CONFIGURE_TYPES) }.moshi)
        )
        .build()
        .create(ConfigApi::class.java)

    @After
    fun stop() = server.stop()

    @Test
    fun rewardedLoadReturnsTheServedAd() {
        val ad = api.loadAd(AdRequestModel(AdRequest.Rewarded("zone-1"), "app-1", null)).execute().body()!!

        assertEquals(2, ad.pages.size)
        assertTrue(ad.pages[1].elements[0] is ElementModel.Image)
        // single() fails the test unless exactly one request reached the gzip load path; its body
        // is searched for the ad type and zone id.
        val body = server.requests("api/v1/ad/load/single/gzip").single().body
        assertTrue(body, body.contains("\"type\":\"REWARDED\"") && body.contains("\"zoneId\":\"zone-1\""))
    }
}
