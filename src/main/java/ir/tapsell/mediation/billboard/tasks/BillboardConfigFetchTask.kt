/*
 * The periodic billboard config fetch ("billboard_config_fetch_task", ConfigFetchTaskSpec variant
 * 0, and the one-off BillboardWorkSpec.configFetch): BillboardConfigFetcher fetches the config and
 * merges it into the stored one.
 */
package ir.tapsell.mediation.billboard.tasks

import android.content.Context
import androidx.work.WorkerParameters
import app.scheduler.TaskResult
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import services.BillboardServices

class BillboardConfigFetchTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("BillboardConfigFetch", context, workerParameters) {

    override suspend fun doWork(): TaskResult = BillboardServices.configFetcher().fetchConfig()
}
