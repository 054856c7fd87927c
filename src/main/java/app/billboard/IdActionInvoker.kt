/*
 * Runs one cancel, pause or resume step for a single task id against the state-full scheduler of a
 * TriggerTimeScheduler. Pausing moves the task from the active set into pausedTasks. Resuming
 * moves it back into tasks and schedules it again, so a resume does nothing for an id that was
 * never paused.
 */
package app.billboard

import app.json.Duration
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTimeScheduler

// Cancels (0, 3, 6, 9), pauses (1, 4, 7) or resumes (others) the task with the given id.
class IdActionInvoker(
    private val timing: TriggerTimeScheduler,
    private val taskId: String,
    private val action: Int,
) : () -> Unit {

    override fun invoke() {
        val scheduler = timing.stateFullScheduler
        when (action) {
            0, 3, 6, 9 -> scheduler.removeTask(taskId)

            1, 4, 7 -> {
                val task = scheduler.removeTask(taskId) ?: return@invoke
                // The stored duration is trigger time plus delay minus j.s(). With 10, 5 and 12 it
                // is 3, and a later resume reuses that 3 as the schedule delay.
                val triggerTime = task.triggerTime.plus(task.delay).minus(j.s())
                scheduler.pausedTasks[taskId] = PausedTask(task.todo, triggerTime)
            }

            else -> {
                val task = scheduler.pausedTasks.remove(taskId) ?: return@invoke
                val triggerTime: Duration = task.remainedTime
                val todo: Runnable = task.todo
                scheduler.removeTask(taskId)
                val timeCaptured: Duration = j.s()
                scheduler.tasksById[taskId] = ScheduledTask2(todo, timeCaptured, triggerTime)
                scheduler.scheduleTask(taskId, triggerTime, PendingTaskAction(scheduler, taskId, 1))
            }
        }
    }
}
