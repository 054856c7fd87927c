/*
 * Fetches the SDK config, a user id and the billboard config through Retrofit-style APIs, and
 * turns every outcome into a Result. Each call casts the owner's api to the expected interface,
 * sends an application id, and treats a response outside the success range as a TapsellException.
 * Any throwable is caught into Result.failure, including failed casts, an unset id and network
 * errors. Callers therefore get a Result back instead of an exception.
 */
package app.bootstrap

import app.billboard.BillboardApi
import identity.UserInfoSource
import app.common.AdHolder
import app.billboard.BillboardNetwork
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.network.model.UserIdRequest
import ir.tapsell.mediation.core.network.CoreApiClient

internal object FetchConfigCoroutine {
    suspend fun fetchSdkConfig(owner: CoreApiClient): Result<Map<String, Any>> {
        return try {
            // getApplicationId throws when the registry's id was never assigned, and the catch
            // below turns that into a failure.
            val response = (owner.api as ConfigApi)
                .fetchConfig(SdkComponentRegistry.getApplicationId())

            // isSuccessful holds for codes 200 to 299. A 404, for example, becomes a failure whose
            // message reads "Error fetching sdk config: 404 - " followed by the response message.
            if (!response.isSuccessful) {
                throw TapsellException("Error fetching sdk config: ${response.code()} - ${response.message()}")
            }

            // A successful response with no body yields an empty map, not a failure.
            Result.success(response.body() ?: emptyMap())
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    suspend fun fetchUserId(owner: CoreApiClient): Result<String> {
        return try {
            val api = owner.api as ConfigApi
            val applicationId = SdkComponentRegistry.getApplicationId()
            // The request body carries only the value from userHash of the owner's
            // userInfoSource.
            val request = UserIdRequest(
                (owner.userInfoSource as UserInfoSource).userHash()
            )

            val response = api.fetchUserId(applicationId, request)

            if (!response.isSuccessful) {
                throw TapsellException("Error fetching user-id: ${response.code()} - ${response.message()}")
            }

            // A missing body or a null userId still counts as success, with an empty string, so
            // callers must check for empty.
            Result.success(response.body()?.userId.orEmpty())
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    suspend fun fetchBillboardConfig(owner: BillboardNetwork): Result<Map<String, Any>> {
        return try {
            val api = owner.billboardApi as BillboardApi
            // Unlike the other two calls, this one takes the id from AdHolder rather than
            // SdkComponentRegistry.
            val applicationId = AdHolder.applicationId

            val response = api.fetchConfig(applicationId)

            if (!response.isSuccessful) {
                throw TapsellException("Error fetching billboard config: ${response.code()} - ${response.message()}")
            }

            Result.success(response.body() ?: emptyMap())
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }
}
