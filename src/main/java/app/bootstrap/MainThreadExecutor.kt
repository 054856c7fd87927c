/*
 * Runs commands on the Android main thread by posting them, wrapped in a TaskRunnable, to a
 * Handler on the main looper. scheduleAfter always throws NullPointerException.
 */
package app.bootstrap

import android.os.Handler
import android.os.Looper
import app.json.Duration
import app.media.TaskRunnable

internal class MainThreadExecutor(
    statusName: String,
    corePoolSize: Int
) : NamedScheduledExecutor(statusName, corePoolSize) {

    override fun execute(command: Runnable) {
        // post only queues the command, so execute returns before the command runs, even when
        // called from the main thread.
        Handler(Looper.getMainLooper()).post(TaskRunnable(command, 14, this))
    }

    override fun scheduleAfter(
        duration: Duration,
        task: Function0<*>
    ) {
        throw NullPointerException()
    }

}
