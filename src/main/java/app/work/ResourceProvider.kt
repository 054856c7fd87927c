/*
 * The SDK's WorkManager scheduler. Each spec becomes a unique work under its task name, with its
 * network need, backoff and the input data every task reads: "%task_name" and
 * "%max_attempts_count". WorkManager is reached only once the core lifecycle says it is
 * initialized; earlier calls wait for that.
 */
package app.work

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import app.bootstrap.SdkComponentRegistry as ComponentRegistry
import app.bootstrap.CoreLifecycle
import app.bootstrap.UniqueWorkCanceller
import app.bootstrap.WorkActionRunner
import app.billboard.ConfigUpdateAction
import app.json.Duration
import app.scheduler.TaskSpec
import component.CoreComponent
import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class ResourceProvider(val context: Context, private val lifecycle: CoreLifecycle) {

    /** Runs work calls once WorkManager is initialized (SessionFlowAction's cancel). */
    val runtime = Runtime(Executor { command -> lifecycle.workManagerInitialized.runWhenDone { command.run() } })

    class Runtime(val executor: Executor)

    fun schedule(spec: TaskSpec) = schedule(spec, null)

    fun schedule(spec: TaskSpec, initialDelay: Duration?) = enqueue(spec, spec.taskName, Data.EMPTY, initialDelay)

    fun submit(spec: TaskSpec) = schedule(spec)

    fun enqueue(spec: TaskSpec, uniqueName: String, data: Data) = enqueue(spec, uniqueName, data, null)

    private fun enqueue(spec: TaskSpec, uniqueName: String, data: Data, initialDelay: Duration?) {
        val inputData = Data.Builder()
            .putAll(data)
            .putString("%task_name", uniqueName)
            .putInt("%max_attempts_count", spec.retryCount)
            .build()
        val constraints = Constraints.Builder().setRequiredNetworkType(spec.networkType).build()
        @Suppress("UNCHECKED_CAST")
        val workerClass = spec.workerClass.java as Class<out ListenableWorker>
        val repeatInterval = spec.repeatInterval
        if (repeatInterval != null) {
            val flexInterval = spec.flexInterval ?: repeatInterval
            val builder = PeriodicWorkRequest.Builder(
                workerClass,
                repeatInterval.toMillis(), TimeUnit.MILLISECONDS,
                flexInterval.toMillis(), TimeUnit.MILLISECONDS
            ).setConstraints(constraints)
                .setInputData(inputData)
                .setBackoffCriteria(spec.backoffPolicy, spec.backoffDelay.toMillis(), TimeUnit.MILLISECONDS)
            initialDelay?.let { builder.setInitialDelay(it.toMillis(), TimeUnit.MILLISECONDS) }
            val policy = Ref.ObjectRef<ExistingPeriodicWorkPolicy>().apply { element = spec.existingPeriodicWorkPolicy }
            lifecycle.workManagerInitialized.runWhenDone(WorkActionRunner(this, uniqueName, policy, builder, 0))
        } else {
            val builder = OneTimeWorkRequest.Builder(workerClass)
                .setConstraints(constraints)
                .setInputData(inputData)
                .setBackoffCriteria(spec.backoffPolicy, spec.backoffDelay.toMillis(), TimeUnit.MILLISECONDS)
            initialDelay?.let { builder.setInitialDelay(it.toMillis(), TimeUnit.MILLISECONDS) }
            lifecycle.workManagerInitialized.runWhenDone(WorkActionRunner(this, uniqueName, spec, builder, 1))
        }
    }

    fun cancel(name: String) = lifecycle.workManagerInitialized.runWhenDone(UniqueWorkCanceller(this, name, 0))

    /** Re-applies the schedules that follow the SDK config (ConfigUpdateAction kind 2). */
    fun refresh() = ConfigUpdateAction(2, ComponentRegistry.getComponent(CoreComponent::class.java)!!.configProvider.get()).invoke()

    companion object {
        @JvmStatic
        fun schedulePeriodic(scheduler: ResourceProvider, spec: TaskSpec) = scheduler.schedule(spec)
    }
}
