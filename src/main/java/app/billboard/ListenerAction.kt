package app.billboard

import app.bootstrap.AsyncRunner

class ListenerAction(
    private val scheduler: ProgressScheduler,
    private val adId: String,
    private val actionType : Int
) : () -> Unit {
    override fun invoke() {
        when (actionType) {
            0 -> {
                (scheduler.tasksById.remove(adId) as ScheduledTask2?)?.todo?.run()
            }
            // Hands the task run over to the runner
            else ->
                AsyncRunner.post(ListenerAction(scheduler, adId, 0))
        }
    }
}
