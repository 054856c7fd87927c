/*
 * Drives one run of a BasicTapsellTask and turns its outcome into a ListenableWorker result on the
 * shared CallbackToFutureAdapter.Completer. The start kind logs the attempt and builds kind 1 and kind 0 copies of
 * itself as success and failure paths. It also builds a kind 4 MultiTask holding the failure path,
 * and hands all three to task.runTask inside a TaskCallbacks. Either result path records its label through
 * BasicTapsellTask.logFinished before setting the result.
 */
package app.bootstrap

import androidx.work.ListenableWorker
import app.billboard.MultiTask
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.logging.AppLog
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import app.scheduler.TaskCallbacks

// Kind 0 and 1 complete [callback] with a failure or success result; any other kind
// logs the task start and runs [BasicTapsellTask.runTask] with the result callbacks.
class TaskResultCallback(
    val task: BasicTapsellTask,
    val callback: CallbackToFutureAdapter.Completer<ListenableWorker.Result>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                BasicTapsellTask.logFinished(task, "Failure")
                callback.set(ListenableWorker.Result.failure())
            }
            1 -> {
                BasicTapsellTask.logFinished(task, "Success")
                callback.set(ListenableWorker.Result.success())
            }
            else -> {
                // runAttemptCount starts at 0, so the first run logs attempt 1.
                AppLog.logger.debug(
                    "Task",
                    "Task ${task.taskName} started",
                    "Work Id" to task.id.toString(),
                    "Unique Name" to task.inputData.getString("%task_name"),
                    "Attempt" to (task.runAttemptCount + 1)
                )
                val onSuccess = TaskResultCallback(task, callback, 1)
                val onFailure = TaskResultCallback(task, callback, 0)
                val onGrantAccess = MultiTask(task, 4, onFailure, callback)
                val courier =
                    TaskCallbacks(
                        onSuccess,
                        onGrantAccess,
                        onFailure,
                    )

                task.runTask(courier)
            }
        }
    }
}
