/*
 * Keeps at most one pending progress task per id on a single-thread named executor. TaskRunner
 * calls schedule again after every tick, and each call first drops the previous task for that id.
 * This is what keeps the polling loop from stacking up duplicate timers.
 */
package app.billboard

import androidx.media3.common.Player
import app.bootstrap.NamedScheduledExecutor
import app.json.Duration
import java.util.LinkedHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import app.bootstrap.FunctionRunnable

class ProgressScheduler {
    @JvmField
    val scheduler: NamedScheduledExecutor
    @JvmField
    val pausedEntries: LinkedHashMap<Any?, Any?>
    @JvmField
    val tasksById: LinkedHashMap<String, Any?>

    /**
     * Flag 1 only changes the executor's thread name; both executors use one thread.
     */
    constructor(flag: Int) {
        if (flag != 1) {
            scheduler = NamedScheduledExecutor("progress-scheduler", 1)
        } else {
            scheduler = NamedScheduledExecutor("notifying utility", 1)
        }
        pausedEntries = LinkedHashMap<Any?, Any?>()
        tasksById = LinkedHashMap<String, Any?>()
    }

    /**
     * The pending timer of each id, cancelled when its task is removed or replaced.
     */
    @JvmField
    val futures = LinkedHashMap<String, ScheduledFuture<*>>()

    /** The paused tasks of the trigger timing, kept in [pausedEntries] by task id. */
    @Suppress("UNCHECKED_CAST")
    val pausedTasks: LinkedHashMap<String, PausedTask>
        get() = pausedEntries as LinkedHashMap<String, PausedTask>

    fun scheduleTask(id: String, delay: Duration, action: () -> Unit) {
        futures.remove(id)?.cancel(false)
        futures[id] = scheduler.schedule(FunctionRunnable(action, 2), delay.toMillis(), TimeUnit.MILLISECONDS)
    }

    fun schedule(id: String, duration: Duration, player: Player, listeners: VideoListeners) {
        // Removing before inserting makes repeated schedule calls for one id replace the pending
        // work instead of adding to it.
        val previous = tasksById.remove(id)
        if (previous != null) {
            futures.remove(id)?.cancel(false)
        }
        val runner = TaskRunner(player, this, listeners, id, duration)
        val parent = com.google.android.gms.internal.auth.j.s()
        val newTask = ScheduledTask2(runner, parent, duration)
        tasksById[id] = newTask
        val action = ListenerAction(this, id, 1)
        scheduleTask(id, duration, action)
    }
    /**
     * Cancels and returns the pending task for the id, or returns null when none is stored, so the
     * next progress tick is never re-armed.
     */
    fun removeTask(id: String): ScheduledTask2? {
        val scheduledTask = tasksById.remove(id)
        if (scheduledTask != null) {
            futures.remove(id)?.cancel(false)
            return scheduledTask as ScheduledTask2
        }
        return null
    }
}
