/*
 * The executor on which the SDK's OkHttp client runs its calls (ServiceFactory's dispatcher).
 */
package app.bootstrap

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object HttpExecutor {
    val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "tapsell-http").apply { isDaemon = true }
    }
}
