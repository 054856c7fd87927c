/*
 * Fetches the billboard config when a scheduled task asks for it and turns the outcome into a
 * TaskResult for the scheduler.
 */
package app.billboard

import app.bootstrap.CoreLifecycle
import app.scheduler.TaskResult
import app.work.ResourceProvider as TaskScheduler
import app.bootstrap.TapsellStorage as PrefsStore
import app.billboard.BillboardConfigRequest as BillboardConfig
import app.bootstrap.FetchConfigCoroutine
import app.bootstrap.StoredMap
import app.logging.AppLog

class BillboardConfigFetcher(
    val taskScheduler: TaskScheduler,
    val api: BillboardNetwork,
    val billboardConfig: BillboardConfig,
    val coreLifecycle: CoreLifecycle,
    val prefs: PrefsStore,
) {
    suspend fun fetchConfig(): TaskResult = FetchConfigCoroutine.fetchBillboardConfig(api).fold(
        {
            AppLog.logger.info(src = "Billboard", message = "New Billboard config was retrieved successfully.", "Config" to it)
            // New values are merged over the existing ones, so keys missing from the response keep
            // their old values. The save comes after the merge, so it stores the merged map.
            (billboardConfig.values as StoredMap<Any>).putAll(it)
            (billboardConfig.values as StoredMap<*>).save()
            TaskResult.Success
        },
        {
            AppLog.logger.error(
                src = "Billboard",
                message = "Failure trying to get Billboard config. Scheduling a retry.",
                throwable = it,
            )
            TaskResult.Retry
        }
    )
}
