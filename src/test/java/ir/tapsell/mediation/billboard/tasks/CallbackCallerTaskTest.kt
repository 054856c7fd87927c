/*
 * Enqueues the billboard callback caller task the way callbacks are scheduled and checks the
 * reports left in o_2.R(). A callback URL on a local AdServer that answers is reported as a
 * success after one request. One that answers 500, with a single try, is reported as a failure
 * carrying the status.
 */
package ir.tapsell.mediation.billboard.tasks

import androidx.work.Data
import app.AppStart
import app.billboard.CallbackCallerConfig
import app.bootstrap.SdkComponentRegistry
import app.bootstrap.PersistedList
import app.network.ApiBaseUrl
import com.google.android.gms.internal.auth.o_2
import component.CoreComponent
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
class CallbackCallerTaskTest {
    private val server = AdServer(0)
    private lateinit var baseUrl: String

    @Before
    fun start() {
        // The base URL ends with a slash, since callback paths are appended to it directly.
        baseUrl = server.start()
        System.setProperty(ApiBaseUrl.PROPERTY, baseUrl)
        AppStart.start()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ApiBaseUrl.PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** What CallbackScheduler enqueues for a callback of an ad. */
    private fun callCallback(tag: String, tryCount: Int) {
        // The unique work name joins the ad id and tag with ~; the input data carries the ad id,
        // tag, URL and both report switches.
        SdkComponentRegistry.getComponent(CoreComponent::class.java)!!.getTaskScheduler().enqueue(
            CallbackCallerConfig(tryCount), "ad-1~$tag", Data.Builder()
                .putString("input-data-ad-id", "ad-1")
                .putString("input-data-tag", tag)
                .putString("input-data-url", "${baseUrl}api/v1/callback/$tag")
                .putBoolean("input-data-failure-report", true)
                .putBoolean("input-data-success-report", true)
                .build()
        )
    }

    /**
     * A getter, so each read fetches the current list.
     */
    @Suppress("UNCHECKED_CAST")
    private val reports get() = o_2.R().reports as PersistedList<UrlCallbackReport>

    @Test
    fun calledUrlIsReportedAsSuccess() {
        callCallback("impression", 3)
        assertTrue(waitFor { reports.isNotEmpty() })
        assertEquals(UrlCallbackReport("ad-1", "impression", true), reports.single())
        assertEquals(1, server.requests("api/v1/callback/impression").size)
    }

    @Test
    fun failedCallIsReportedWhenItsTriesAreSpent() {
        server.setStatus("api/v1/callback/", 500)
        // One try, so the first failed call spends them all and is reported.
        callCallback("click", 1)
        assertTrue(waitFor { reports.isNotEmpty() })
        val report = reports.single()
        assertEquals(false, report.success)
        // The message starts with the HTTP status the server was set to return.
        assertTrue(report.message!!.startsWith("Error calling callback: 500"))
    }
}
