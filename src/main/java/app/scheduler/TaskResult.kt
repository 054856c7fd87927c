/*
 * What a task's work ends in: done, to be run again, or given up.
 */
package app.scheduler

sealed class TaskResult {
    object Success : TaskResult()
    object Retry : TaskResult()
    object Failure : TaskResult()
}
