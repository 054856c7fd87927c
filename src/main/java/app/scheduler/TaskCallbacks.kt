/*
 * The three ways a task run ends, handed to the task by TaskResultCallback: onSuccess on success, onRetry to
 * retry (or give up once the attempts are used), onFailure to fail.
 */
package app.scheduler

class TaskCallbacks(
    val onSuccess: () -> Unit,
    val onRetry: () -> Unit,
    val onFailure: () -> Unit,
)
