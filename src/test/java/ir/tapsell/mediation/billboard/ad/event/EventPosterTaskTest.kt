/*
 * Puts two events into the collection from o_2.S(), schedules the billboard event poster task and
 * checks what a local AdServer receives. On success the events are posted as one JSON array and
 * leave the collection. On a 500 the unique work is enqueued again and the events stay.
 */
package ir.tapsell.mediation.billboard.ad.event

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.AppStart
import app.billboard.AdTypeConfigurator
import app.billboard.EventPosterTaskSpec
import app.bootstrap.SdkComponentRegistry
import app.network.ApiBaseUrl
import component.CoreComponent
import com.google.android.gms.internal.auth.o_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.adserver.AdServer

@RunWith(RobolectricTestRunner::class)
class EventPosterTaskTest {
    private val server = AdServer(0)
    /**
     * One impression and one closure for the same ad; the closure carries a completion flag per
     * element.
     */
    private val events = listOf(Event.Impression("ad-1"), Event.Closure("ad-1", listOf(true, false)))
    private lateinit var core: CoreComponent

    @Before
    fun start() {
        System.setProperty(ApiBaseUrl.PROPERTY, server.start())
        AppStart.start()
        core = SdkComponentRegistry.getComponent(CoreComponent::class.java)!!
        // What the billboard initializer does with the SDK Moshi.
        core.moshi.register(AdTypeConfigurator.CONFIGURE_TYPES)
        o_2.S().addAll(events)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ApiBaseUrl.PROPERTY)
    }

    /**
     * Up to 300 rounds of idling the main looper and sleeping 50 ms, about 15 seconds, before
     * giving up with false.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun pendingEventsArePostedAndLeaveTheStore() {
        core.getTaskScheduler().schedule(EventPosterTaskSpec(2))
        assertTrue(waitFor { o_2.S().isEmpty() })
        // single() also requires that both events went in exactly one post, each with its type
        // label.
        assertEquals(
            """[{"type":"IMPRESSION","adId":"ad-1"},{"type":"CLOSURE","adId":"ad-1","elementsCompleted":[true,false]}]""",
            server.requests("api/v1/ad/events/gzip").single().body
        )
    }

    @Test
    fun refusedPostKeepsTheEventsForARetry() {
        server.setStatus("api/v1/ad/events/gzip", 500)
        core.getTaskScheduler().schedule(EventPosterTaskSpec(2))
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // ENQUEUED with runAttemptCount 1 means one run has failed and another is waiting.
        assertTrue(waitFor {
            workManager.getWorkInfosForUniqueWork("tapsell_billboard_event_poster_task").get()
                .any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 }
        })
        // The same events, in the same order.
        assertEquals(events, o_2.S().toList())
    }
}
