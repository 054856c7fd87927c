/*
 * Fetches the user id from the network in a background work task and stores it in the core
 * component's user id store. Each run builds a new CoreApiClient from the component's
 * dependencies, and it throws if the component is not registered.
 */
package ir.tapsell.mediation.core.tasks

import app.bootstrap.SdkComponentRegistry as ComponentRegistry

import component.CoreComponent

import app.scheduler.TaskResult

import android.content.Context

import androidx.work.WorkerParameters

import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.core.network.CoreApiClient

class UserIdRequestTask(
    context: Context,
    workerParameters: WorkerParameters
) :
    CoroutineTapsellTask("UserIdRequest", context, workerParameters) {

    override suspend fun doWork(): TaskResult {
        val coreComponent =
            ComponentRegistry.getComponent(CoreComponent::class.java) ?: throw TapsellException(
                "Error trying to retrieve Core instance in user id request task"
            )
        with(coreComponent) {
            val networkCourier = CoreApiClient(
                context(),
                jsonObjectWrapper.get(),
                moshiProvider.get(),
                appInfo()
            )
            // The value from fold becomes doWork's return from inside with; any failure maps to
            // Retry and its error is not used.
            return networkCourier.fetchUserId().fold(onSuccess = { userId ->
                userIdStore().setUserId(userId)
                return@fold TaskResult.Success
            }, onFailure = {
                return@fold TaskResult.Retry
            })
        }
    }
}
