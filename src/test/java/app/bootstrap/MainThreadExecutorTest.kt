/*
 * Checks that a task posted through AsyncRunner that throws is logged with its thread name and
 * does not stop the next posted task.
 */
package app.bootstrap

import android.os.Looper
import app.logging.AppLog
import app.logging.LogEntryBuilder
import app.logging.LogWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainThreadExecutorTest {
    private val logged = mutableListOf<LogEntryBuilder>()
    private val writer = object : LogWriter {
        override fun log(logItem: LogEntryBuilder) {
            // Keeps only entries whose Thread value is that thread name, so entries logged from
            // other threads are ignored.
            if (logItem.data["Thread"] == "tapsell-main") logged.add(logItem)
        }
    }

    @After
    fun removeWriter() {
        AppLog.writers.remove(writer)
    }

    @Test
    fun mainThreadTaskThatThrowsIsReportedWithTheThreadNameAndLaterTasksStillRun() {
        AppLog.writers.add(writer)
        val ran = mutableListOf<String>()

        AsyncRunner.post(Runnable { throw IllegalStateException("boom") })
        AsyncRunner.post(Runnable { ran.add("next") })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("next"), ran)
        // The logged throwable wraps the thrown exception, so the message sits on its cause.
        assertEquals("boom", logged.single().throwable?.cause?.message)
    }
}
