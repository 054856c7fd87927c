/*
 * The SDK's thread helper: work given to execute and its other names runs on the SDK worker
 * thread (a NamedScheduledExecutor that logs what a task throws); post, runOnUi and their other
 * names run it on the main thread (MainThreadExecutor, which also logs what a task throws).
 */
package app.bootstrap

import app.json.Duration
import ir.tapsell.mediation.core.internal.TapsellException

object AsyncRunner {
    private val worker: NamedScheduledExecutor by lazy { NamedScheduledExecutor("tapsell-worker", 1) }
    private val mainThread: MainThreadExecutor by lazy { MainThreadExecutor("tapsell-main", 1) }

    fun execute(task: () -> Unit) {
        worker.execute(FunctionRunnable(task, 0))
    }

    fun execute(task: Runnable) {
        worker.execute(task)
    }

    fun submit(task: () -> Unit) = execute(task)
    fun submit(task: Runnable) = execute(task)
    fun run(task: () -> Unit) = execute(task)
    fun run(task: Runnable) = execute(task)
    fun launch(task: () -> Unit) = execute(task)
    fun launch(task: Runnable) = execute(task)
    fun runInBackground(task: () -> Unit) = execute(task)
    fun runInBackground(task: Runnable) = execute(task)

    fun post(task: () -> Unit) {
        mainThread.execute(FunctionRunnable(task, 1))
    }

    fun post(task: Runnable) {
        mainThread.execute(task)
    }

    fun runOnUi(task: () -> Unit) = post(task)
    fun runOnUi(task: Runnable) = post(task)
    fun runOnUiThread(task: () -> Unit) = post(task)
    fun runOnUiThread(task: Runnable) = post(task)

    fun schedule(delay: Duration, task: () -> Unit) {
        worker.scheduleAfter(delay, task)
    }

    fun runDelayed(delay: Duration, task: () -> Unit) = schedule(delay, task)

    /** True when [e] or one of its causes is an SDK error or was thrown from SDK code. */
    fun isTapsellError(e: Throwable): Boolean {
        var current: Throwable? = e
        while (current != null) {
            if (current is TapsellException ||
                current.stackTrace.any { it.className.startsWith("ir.tapsell.") }
            ) {
                return true
            }
            current = current.cause.takeIf { it !== current }
        }
        return false
    }

    // The merged billboard actions return a value (Function0<Any?>): the same runners take them.
    @JvmName("executeAny") fun execute(task: () -> Any?) = execute(FunctionRunnable(task, 0))
    @JvmName("postAny") fun post(task: () -> Any?) = post(FunctionRunnable(task, 1))
    @JvmName("runOnUiAny") fun runOnUi(task: () -> Any?) = post(task)
    @JvmName("runOnUiThreadAny") fun runOnUiThread(task: () -> Any?) = post(task)
    @JvmName("runInBackgroundAny") fun runInBackground(task: () -> Any?) = execute(task)

    /** The interceptors of the SDK's HTTP client, in the order requests pass through them. */
    fun buildInterceptors(userInfo: Any?): List<okhttp3.Interceptor> =
        listOf(UserAgentInterceptor(), GzipRequestInterceptor())
}
