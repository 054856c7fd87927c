/*
 * A task whose work is a suspend function: doWork runs on the IO dispatcher and its TaskResult
 * picks the ending. A throw ends the task as a failure.
 */
package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.work.WorkerParameters
import app.logging.AppLog
import app.scheduler.TaskCallbacks
import app.scheduler.TaskResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class CoroutineTapsellTask(
    name: String,
    context: Context,
    workerParameters: WorkerParameters
) : BasicTapsellTask(name, context, workerParameters) {

    abstract suspend fun doWork(): TaskResult

    override fun runTask(courier: TaskCallbacks) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                doWork()
            } catch (e: Exception) {
                AppLog.logger.error("Task", "Task $taskName failed", e)
                TaskResult.Failure
            }
            when (result) {
                TaskResult.Success -> courier.onSuccess()
                TaskResult.Retry -> courier.onRetry()
                TaskResult.Failure -> courier.onFailure()
            }
        }
    }
}
