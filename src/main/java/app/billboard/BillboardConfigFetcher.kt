/*
 * Fetches the billboard config when a scheduled task asks for it and turns the outcome into a
 * TaskResult for the scheduler.
 */
package app.billboard

import app.bootstrap.CoreLifecycle
import app.scheduler.TaskResult
import app.scheduler.TaskScheduler
import app.state.PrefsStore
import app.tasks2.AdCallback
import app.util.AppLog

class BillboardConfigFetcher(
    val taskScheduler: TaskScheduler,
    val api: AdCallback,
    val billboardConfig: BillboardConfig,
    val coreLifecycle: CoreLifecycle,
    val prefs: PrefsStore,
) {
    suspend fun fetchConfig(): TaskResult = api.fetchBillboardConfig().fold(
        {
            AppLog.logger.info(src = "Billboard", message = "New Billboard config was retrieved successfully.", "Config" to it)
            // New values are merged over the existing ones, so keys missing from the response keep
            // their old values. The save comes after the merge, so it stores the merged map.
            billboardConfig.values.putAll(it)
            billboardConfig.source.save()
            TaskResult.SUCCESS
        },
        {
            AppLog.logger.error(
                src = "Billboard",
                message = "Failure trying to get Billboard config. Scheduling a retry.",
                throwable = it,
            )
            TaskResult.RETRY
        }
    )
}
