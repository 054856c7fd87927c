/*
 * The retry path of a task run: the body of MultiTask kind 4, whose hub waits in pending/ for the
 * billboard and mediator classes of its other kinds. TaskResultCallback builds it under that name.
 */
package app.bootstrap

import androidx.work.ListenableWorker
import app.futures.ResultCompleter
import app.logging.AppLog
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask

class AttemptLimit(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val task = first as BasicTapsellTask
        // A missing %max_attempts_count reads as -1 and means no limit; runAttemptCount starts
        // at 0, so with a limit of 3 attempts 0 and 1 retry and attempt 2 aborts.
        if (task.inputData.getInt("%max_attempts_count", -1) != -1 &&
            task.runAttemptCount + 1 >= task.inputData.getInt("%max_attempts_count", -1)
        ) {
            AppLog.logger.info(
                "Task",
                "Maximum number of attempts reached for task ${task.a_4}, the task will be aborted"
            )
            (second as () -> Unit).invoke()
        } else {
            BasicTapsellTask.b(task, "Retry")
            (third as ResultCompleter).set(ListenableWorker.Result.retry())
        }
    }
}
