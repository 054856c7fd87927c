/*
 * Runs BillboardNetwork against the local stub server through a Retrofit client whose OkHttp
 * client passes every request through GzipRequestInterceptor. The tests cover calling callback
 * URLs and posting events. The calls are suspend functions, so each test wraps them in
 * runBlocking. Each test then inspects the returned Result instead of catching exceptions.
 */
package app.billboard

import app.bootstrap.GzipRequestInterceptor
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.core.moshi.MoshiProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.adserver.AdServer

class BillboardReportTest {
    private val server = AdServer(0)
    private val baseUrl = server.start()
    private val moshi = MoshiProvider().apply { register(AdTypeConfigurator.CONFIGURE_TYPES) }.moshi
    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(GzipRequestInterceptor()).build())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
    private val services = BillboardNetwork(retrofit.create(BillboardApi::class.java), retrofit.create(ReportApi::class.java))

    @After
    fun stop() = server.stop()

    @Test
    fun callbackUrlIsCalled() {
        val result = runBlocking { services.fetchAd("${baseUrl}api/v1/callback/impression?ad=ad-1") }
        assertTrue(result.isSuccess)
        assertEquals("GET", server.requests("api/v1/callback/impression").single().method)
    }

    @Test
    fun failedCallbackCallIsAFailure() {
        // The status is set on the callback path prefix, so the click callback below gets 500. The
        // failed Result's message starts with that status.
        server.setStatus("api/v1/callback/", 500)
        val result = runBlocking { services.fetchAd("${baseUrl}api/v1/callback/click") }
        assertTrue(result.exceptionOrNull()!!.message!!.startsWith("Error calling callback: 500"))
    }

    @Test
    fun eventsArePosted() {
        val result = runBlocking {
            SendEventsJob(services, listOf(Event.Impression("ad-1"), Event.Click("ad-1", "cta"))).send()
        }
        assertTrue(result.isSuccess)
        val body = server.requests("api/v1/ad/events/gzip").single().body
        // The expected body pins names and order: type in upper case first, then adId, and
        // elementTag only on the click event.
        assertEquals(
            """[{"type":"IMPRESSION","adId":"ad-1"},{"type":"CLICK","adId":"ad-1","elementTag":"cta"}]""",
            body
        )
    }
}
