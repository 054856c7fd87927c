/*
 * The core config server: the SDK config and the user id of an application.
 */
package app.bootstrap

import ir.tapsell.mediation.core.network.model.UserIdRequest
import ir.tapsell.mediation.core.network.model.UserIdResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ConfigApi {
    @GET("api/v1/sdk-config/{appId}")
    suspend fun fetchConfig(@Path("appId") appId: String): Response<Map<String, Any>>

    @POST("api/v1/user-id/{appId}")
    suspend fun fetchUserId(@Path("appId") appId: String, @Body request: UserIdRequest): Response<UserIdResponse>
}
