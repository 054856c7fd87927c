/*
 * The three ways a task run ends, handed to the task by TaskResultCallback: k() on success, c to
 * retry (or give up once the attempts are used), onFailure to fail.
 */
package app.scheduler

class TaskCallbacks(
    private val onSuccess: () -> Unit,
    val c: () -> Unit,
    val onFailure: () -> Unit,
) {
    fun k() = onSuccess()
}
