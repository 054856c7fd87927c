package app.billboard

import app.services.ServicesHolder
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.core.moshi.MoshiProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.adserver.AdServer

@RunWith(RobolectricTestRunner::class)
class BillboardReportingTest {
    private val server = AdServer(0)
    private val services = ServicesHolder(
        Retrofit.Builder()
            .baseUrl(server.start())
            .addConverterFactory(
                MoshiConverterFactory.create(MoshiProvider().apply { register(AdTypeConfigurator.CONFIGURE_TYPES) }.moshi)
            )
            .build()
            .create(ReportApi::class.java)
    )

    @After
    fun stop() = server.stop()

    @Test
    fun eventsArePostedWithTheirLabels() {
        val result = runBlocking { SendEventsJob(services, listOf(Event.Click("ad-1", "install"))).send() }

        assertTrue(result.isSuccess)
        val body = server.requests("api/v1/ad/events/gzip").single().body
        assertTrue(body, body.contains("\"type\":\"CLICK\"") && body.contains("\"elementTag\":\"install\""))
    }

    @Test
    fun aRefusedPostFails() {
        server.setStatus("api/v1/ad/events", 500)
        val result = runBlocking { SendEventsJob(services, listOf(Event.Impression("ad-1"))).send() }
        assertTrue(result.isFailure)
    }

    @Test
    fun callbackUrlIsCalled() {
        val result = runBlocking { services.fetchAd(server.baseUrl() + "api/v1/callback/impression?ad=ad-1") }

        assertTrue(result.isSuccess)
        assertTrue(server.requests("api/v1/callback/impression").single().method == "GET")
    }
}
