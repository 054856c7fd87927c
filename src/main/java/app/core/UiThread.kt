/*
 * Runs work on the main thread (AsyncRunner's main-thread side).
 */
package app.core

import app.bootstrap.AsyncRunner

object UiThread {
    fun run(task: () -> Unit) = AsyncRunner.post(task)

    fun run(task: Runnable) = AsyncRunner.post(task)
}
