/*
 * Base of the SDK's WorkManager workers. A run is TaskResultCallback's: it logs the start and
 * gives runTask the task's three endings, each of which completes the worker's result future.
 */
package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.bootstrap.TaskResultCallback
import app.logging.AppLog
import app.scheduler.TaskCallbacks
import com.google.common.util.concurrent.ListenableFuture

abstract class BasicTapsellTask(
    val taskName: String,
    context: Context,
    workerParameters: WorkerParameters
) : ListenableWorker(context, workerParameters) {

    /** Runs the task and ends it through one of [courier]'s endings. */
    abstract fun runTask(courier: TaskCallbacks)

    override fun startWork(): ListenableFuture<Result> =
        CallbackToFutureAdapter.getFuture { completer ->
            TaskResultCallback(this, completer, 2).invoke()
            "Task $taskName"
        }

    companion object {
        @JvmStatic
        fun logFinished(task: BasicTapsellTask, label: String) {
            AppLog.logger.debug(
                "Task",
                "Task ${task.taskName} finished",
                "Result" to label,
                "Work Id" to task.id.toString()
            )
        }
    }
}
