/*
 * Fetches the SDK config in a background work task, merges it with the current user id into the
 * stored config, and refreshes the scheduler whether or not the fetch succeeded. doWork looks up
 * the core component, builds a CoreApiClient from its dependencies, takes the config provider
 * from it, and then folds the fetch result into Success or Retry. The two lateinit fields are set
 * only inside doWork, so nothing may read them before it has run.
 */
package ir.tapsell.mediation.core.tasks

import app.bootstrap.SdkComponentRegistry as ComponentRegistry
import app.bootstrap.ConfigProvider

import component.CoreComponent

import app.logging.AppLog as TapsellLog

import app.scheduler.TaskResult

import android.content.Context

import androidx.work.WorkerParameters

import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.core.network.CoreApiClient

class ConfigFetchTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("ConfigFetch", context, workerParameters) {
    private lateinit var networkCourier: CoreApiClient
    private lateinit var configProvider: ConfigProvider

    override suspend fun doWork(): TaskResult {
        // If no core component is registered, the task ends by throwing instead of returning a
        // result.
        val coreComponent =
            ComponentRegistry.getComponent(CoreComponent::class.java) ?: throw TapsellException(
                "Error trying to retrieve Core instance in config fetch task"
            )
        with(coreComponent) {
            networkCourier = CoreApiClient(
                context(),
                jsonObjectWrapper.get(),
                moshiProvider.get(),
                appInfo()
            )
            // Inside with, the bare name means the component's provider, so the field has to be
            // assigned through the explicit receiver.
            this@ConfigFetchTask.configProvider = configProvider.get()
        }

        // putAll only adds or replaces keys, so stored keys the response lacks keep their old
        // values; the file is saved before the scheduler refresh.
        return networkCourier.fetchConfig().fold(
            onSuccess = { response ->
                TapsellLog.logger.info("Config", "New SDK config was retrieved successfully.", "Config" to response)
                // The stored config always carries the current user id, "null" when none is known yet
                val newConfig = response.toMutableMap()
                newConfig["userId"] = configProvider.userInfoProvider.userInfo.userId.ifEmpty { null }.toString()
                configProvider.configStore.configValues.putAll(newConfig)
                configProvider.configStore.configFile.save()
                configProvider.core.scheduler.refresh()
                TaskResult.Success
            },
            onFailure = { error ->
                TapsellLog.logger.error("Config", "Failure trying to get SDK config. Scheduling a retry.", error)
                configProvider.core.scheduler.refresh()
                TaskResult.Retry
            }
        )
    }
}
