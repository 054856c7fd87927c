/*
 * The billboard's network service as far as its config fetch needs it
 * (FetchConfigCoroutine.fetchBillboardConfig): BillboardApi is the config call of
 * app.billboard.ConfigApi, which waits in pending/ for the billboard ad models.
 */
package app.billboard

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface BillboardApi {
    @GET("api/v1/configs/{appId}")
    suspend fun fetchConfig(@Path("appId") appId: String): Response<Map<String, Any>>
}

class BillboardNetwork(val billboardApi: BillboardApi)
