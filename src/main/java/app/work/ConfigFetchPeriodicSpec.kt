/*
 * The periodic core config fetch: the values of ConfigFetchTaskSpec's variant 2 (ConfigFetchTask,
 * "tapsell_config_fetch_task", every 5 hours with the config interval as flex window, 5 attempts,
 * a connected network), which waits in pending/ for the billboard config task it also names.
 */
package app.work

import androidx.work.NetworkType
import app.json.Duration
import app.scheduler.TaskSpec
import ir.tapsell.mediation.core.tasks.ConfigFetchTask
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class ConfigFetchPeriodicSpec(val delay: Duration) : TaskSpec() {
    override val workerClass: KClass<*> get() = ConfigFetchTask::class
    override val taskName: String get() = "tapsell_config_fetch_task"
    override val repeatInterval: Duration get() = Duration(5, TimeUnit.HOURS)
    override val flexInterval: Duration get() = delay
    override val retryCount: Int get() = 5
    override val networkType: NetworkType get() = NetworkType.CONNECTED
}
