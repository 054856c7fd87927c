/*
 * Scheduled thread pool that logs every task failure as a TapsellUnhandledException tagged with
 * its thread name. It also lets callers schedule Kotlin functions after a Duration.
 */
package app.bootstrap

import app.json.Duration
import app.logging.AppLog
import ir.tapsell.mediation.core.TapsellUnhandledException
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

// Scheduled executor that reports failed tasks together with [threadName].
//
open class NamedScheduledExecutor(
    val threadName: String,
    corePoolSize: Int,
) : ScheduledThreadPoolExecutor(corePoolSize) {

    final override fun afterExecute(runnable: Runnable, t: Throwable?) {
        super.afterExecute(runnable, t)
        var throwable = t
        // Tasks from schedule or submit are futures that keep their exception instead of passing
        // it as t, so a finished future is read with get to pull out the cause.
        if (throwable == null && runnable is Future<*>) {
            try {
                if (runnable.isDone) {
                    runnable.get()
                }
            } catch (e: CancellationException) {
                throwable = e
            } catch (e: ExecutionException) {
                throwable = e.cause
            } catch (e: InterruptedException) {
                // An interrupt while reading the result restores the interrupt flag and logs
                // nothing.
                Thread.currentThread().interrupt()
            }
        }
        if (throwable != null) {
            AppLog.logger.logException(
                TapsellUnhandledException(throwable.message, throwable),
                "Thread" to threadName
            )
        }
    }

    open fun scheduleAfter(delay: Duration, block: Function0<*>) {
        super.schedule(
            FunctionRunnable(block, 2),
            delay.toMillis(),
            TimeUnit.MILLISECONDS
        )
    }
}
