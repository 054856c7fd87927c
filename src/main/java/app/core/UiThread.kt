/*
 * Runs work on the main thread (AsyncRunner's main-thread side); the merged actions it runs may
 * return a value, which is dropped.
 */
package app.core

import app.bootstrap.AsyncRunner

object UiThread {
    fun run(task: () -> Any?) = AsyncRunner.post(Runnable { task() })

    fun run(task: Runnable) = AsyncRunner.post(task)
}
