/*
 * Polls until WorkManager.getInstance stops throwing, then completes the lifecycle's
 * workManagerInitialized signal. Kind 0 schedules a kind 1 check after the shared retry delay. A
 * failed kind 1 check increments the retryCount shared through InitState and schedules kind 0
 * again, so each retry waits two delays before the next check.
 */
package app.bootstrap

import androidx.work.WorkManager
import app.logging.AppLog

// Checks whether WorkManager is initialized (kind 1), retrying after
// [InitState.retryDelay]; kind 0 only schedules the check.
class WorkManagerInitTask(
    val state: InitState,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> AsyncRunner.runDelayed(InitState.retryDelay, WorkManagerInitTask(state, 1))
            else -> {
                try {
                    // Throws while WorkManager has not been initialized
                    WorkManager.getInstance(state.context)
                    AppLog.logger
                        .debug(
                            "Initialization",
                            "WorkManager is initialized."
                        )

                    state.coreLifecycle.workManagerInitialized.complete()
                } catch (e: Exception) {
                    // With retryCount starting at 0 and a limit of 2, the first and second failed
                    // checks raise it to 1 and 2, and the third failed check logs the error and
                    // stops polling.
                    if (state.retryCount < MAX_RETRY_COUNT) {
                        state.retryCount++
                        AsyncRunner.runDelayed(InitState.retryDelay, WorkManagerInitTask(state, 0))
                    } else {
                        AppLog.logger
                            .error(
                                TAG_TAPSELL,
                                "Initialization",
                                "WorkManager is needed by Tapsell library but is not initialized. It's probably because you have disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider"
                            )
                    }
                }
            }
        }
    }

    companion object {
        private const val MAX_RETRY_COUNT = 2
        private const val TAG_TAPSELL = "Tapsell"
    }
}
