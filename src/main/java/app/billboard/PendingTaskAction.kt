/*
 * Runs or defers the task stored under an ad ID in the owner's tasksById map.
 */
package app.billboard

import app.bootstrap.AsyncRunner

/**
 * Mode 0 removes and runs the scheduled task; other modes post that work.
 */
class PendingTaskAction(
    val owner: ProgressScheduler,
    val adId: String,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                // The task is removed before it runs, so it runs at most once; a missing entry
                // makes the call return quietly.
                val task = owner.tasksById.remove(adId) as ScheduledTask2? ?: return
                task.todo?.run()
            }
            else -> {
                // Posts a mode-0 copy through AsyncRunner instead of running the task here.
                AsyncRunner.post(PendingTaskAction(owner, adId, 0))
            }
        }
    }
}
