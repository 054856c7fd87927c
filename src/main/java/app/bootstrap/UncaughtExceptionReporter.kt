/*
 * Uncaught-exception handler with two modes. Kind 0 wraps a previous handler: it logs only
 * exceptions that AsyncRunner.isTapsellError flags, tagged with the thread name, then passes every
 * exception on to that handler when one exists. Other kinds do nothing here (their branch lies
 * under outside/).
 */
package app.bootstrap

import app.logging.AppLog
import ir.tapsell.mediation.core.TapsellUnhandledException

// Kind 0 reports library exceptions and forwards to the previous handler.
class UncaughtExceptionReporter(
    val handler: Any?,
    val kind: Int,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        when (kind) {
            0 -> {
                if (AsyncRunner.isTapsellError(e)) {
                    AppLog.logger.logException(TapsellUnhandledException(e.message, e), "Thread" to thread.name)
                }
                (handler as Thread.UncaughtExceptionHandler?)?.uncaughtException(thread, e)
            }
        }
    }
}
