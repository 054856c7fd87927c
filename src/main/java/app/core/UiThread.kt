/*
 * Runs work on the main thread (AsyncRunner's main-thread side); the merged actions it runs may
 * return a value, which is dropped.
 */
package app.core

import app.bootstrap.AsyncRunner

object UiThread {
    fun run(task: () -> Any?) = AsyncRunner.post(Runnable { task() })

    fun run(task: Runnable) = AsyncRunner.post(task)

    /** The merged billboard action, which is both a function and a Runnable. */
    fun run(task: app.billboard.ActionLambda) = AsyncRunner.post(Runnable { task.invoke() })
}
