/*
 * Checks that UncaughtExceptionReporter logs only exceptions whose cause is an SDK exception.
 * Every exception, logged or not, is still handed to the previous handler it wraps.
 */
package app.bootstrap

import app.logging.AppLog
import app.logging.LogEntryBuilder
import app.logging.LogWriter
import ir.tapsell.mediation.core.internal.TapsellException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class UncaughtExceptionReporterTest {
    private val logged = mutableListOf<LogEntryBuilder>()
    private val writer = object : LogWriter {
        override fun log(logItem: LogEntryBuilder) {
            logged.add(logItem)
        }
    }

    @After
    fun removeWriter() {
        AppLog.writers.remove(writer)
    }

    @Test
    fun reportsOnlySdkErrorsAndPassesEveryErrorOn() {
        AppLog.writers.add(writer)
        val passedOn = mutableListOf<Throwable>()
        val reporter = UncaughtExceptionReporter(Thread.UncaughtExceptionHandler { _, e -> passedOn.add(e) }, 0)
        // The SDK exception is the cause rather than the top exception, so the reporter has to
        // look past the outer one.
        val sdkError = IllegalStateException("wrapped", TapsellException("sdk"))
        val appError = IllegalStateException("app")

        reporter.uncaughtException(Thread.currentThread(), sdkError)
        reporter.uncaughtException(Thread.currentThread(), appError)

        assertEquals(listOf(sdkError, appError), passedOn)
        assertEquals(1, logged.size)
        // The log entry's throwable wraps the original error, and the entry also records the name
        // of the thread that failed.
        assertEquals(sdkError, logged[0].throwable?.cause)
        assertEquals(Thread.currentThread().name, logged[0].data["Thread"])
    }
}
