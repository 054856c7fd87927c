/*
 * Checks the SDK's error reporting end to end against a local ad server that records requests. An
 * uncaught SDK exception, a periodic report and a single event must all arrive at the envelope
 * path. Each test writes a stored config naming that path, starts the app, and waits until the
 * report work is enqueued as the sign that set-up is done. Envelope bodies are read as three
 * lines: envelope header, item header and event payload.
 */
package app.sentry

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import ir.tapsell.mediation.sentry.tasks.SentryReportTask
import ir.tapsell.mediation.core.internal.TapsellException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.os.Build
import android.os.Looper
import app.logging.LogLevel
import kotlinx.coroutines.runBlocking
import org.robolectric.util.ReflectionHelpers
import java.time.Instant
import java.util.TimeZone
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import sentry.SentryComponent
import stubs.adserver.AdServer

@RunWith(RobolectricTestRunner::class)
class SentryEnvelopeTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own started server, which
     * is stopped after it.
     */
    private val server = AdServer(0).also { it.start() }

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Waits up to 40 s, failing with the label, while draining the main looper and sleeping 50
        // ms a round.
        val end = System.currentTimeMillis() + 40_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    // What an earlier config fetch left: a stored config that points the envelopes at the stand-in.
    private fun startWithEnvelopeUrl() {
        // commit() writes synchronously, so the config is stored before AppStart.start runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("tapsell_store", 0).edit()
            .putString("sdk_config", "{\"envelopeUrl\":\"${server.baseUrl()}api/v1/sentry/envelope\"}").commit()
        AppStart.start()
        // The Sentry parts are set up on the SDK's worker thread; the report schedule comes last.
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        waitFor("the Sentry set-up") {
            workManager.getWorkInfosForUniqueWork("tapsell_sentry_report").get().any { it.state == WorkInfo.State.ENQUEUED }
        }
    }

    @Test
    fun uncaughtSdkExceptionReachesTheStandInAsAnEnvelopeAndThePreviousHandler() {
        val handed = mutableListOf<Throwable>()
        // Installed before start so the reporter that the app installs passes errors on to this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handed.add(e) }
        startWithEnvelopeUrl()

        val crash = TapsellException("disk is gone")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        // The exception is passed on once and unchanged.
        assertEquals(listOf<Throwable>(crash), handed)
        // Filtered by the message, since other envelopes may reach the same path.
        val envelopes = { server.requests("api/v1/sentry/envelope").filter { it.body.contains("disk is gone") } }
        waitFor("the envelope") { envelopes().isNotEmpty() }
        val lines = envelopes().single().body.trim().lines()
        assertEquals(3, lines.size)
        assertTrue(lines[1], lines[1].contains("\"type\":\"event\""))
        // The third line is the event, and it carries the error level and the unhandled-exception
        // marker.
        assertTrue(lines[2], lines[2].contains("\"level\":\"error\"") && lines[2].contains("TapsellUnhandledException"))
    }

    @Test
    fun periodicReportIsScheduledAndCarriesTheSessionCount() {
        startWithEnvelopeUrl()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val sentry = SdkComponentRegistry.getComponent(SentryComponent::class.java)!!
        // Waits until at least one event listener is registered, which is when the session count
        // joins the report data.
        waitFor("the session count among the report data") { sentry.eventListeners.get().listeners.isNotEmpty() }
        workManager.enqueue(OneTimeWorkRequest.from(SentryReportTask::class.java))
        // the first periodic run may come before the session count joins the report data
        val reports = { server.requests("api/v1/sentry/envelope").filter { it.body.contains("\"Session Count\":0") } }
        waitFor("the report with the session count") { reports().isNotEmpty() }
        // first rather than single, since a periodic run may also send a report with the count.
        val event = reports().first().body.trim().lines()[2]
        assertTrue(event, event.contains("\"message\":\"Sentry Report\"") && event.contains("\"level\":\"info\"") && event.contains("SentryReportCount"))
    }

    @Test
    fun eventOnAnOlderDeviceOutsideUtcIsStampedInUtc() {
        startWithEnvelopeUrl()
        val reporter = SdkComponentRegistry.getComponent(SentryComponent::class.java)!!.sentryReporter.get()
        // Saved so that the real API level and default zone are restored in finally.
        val sdk = Build.VERSION.SDK_INT
        val zone = TimeZone.getDefault()
        // a device on API 25 whose time zone is Tehran's
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        // API 25 is one below the level that added java.time, and this zone is several hours ahead
        // of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"))
        val before = System.currentTimeMillis()
        try {
            // reportEvent suspends, so runBlocking waits for its Result.
            assertTrue(runBlocking { reporter.reportEvent("clock check", LogLevel.INFO, emptyMap(), null) }.isSuccess)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
            TimeZone.setDefault(zone)
        }
        val header = server.requests("api/v1/sentry/envelope").single { it.body.contains("clock check") }.body.trim().lines()[0]
        // sent_at is taken from the envelope header and parsed as an ISO instant.
        val sentAt = Instant.parse(Regex("\"sent_at\":\"([^\"]+)\"").find(header)!!.groupValues[1]).toEpochMilli()
        // Must fall within one second of the send, whereas a local time written as UTC would be
        // off by the zone's offset of several hours.
        assertTrue(header, sentAt in before - 1000..System.currentTimeMillis() + 1000)
    }
}
