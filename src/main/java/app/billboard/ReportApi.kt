/*
 * Declares the Retrofit calls for sending ad events, requesting arbitrary URLs and reporting
 * callback results. The Kotlin form of outside/.../ReportApi.java, whose Continuation parameters
 * Kotlin callers cannot use as suspend calls.
 */
package app.billboard

import app.network.GzipRequest
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.core.network.NoStandardHeaders
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ReportApi {
    @GzipRequest
    @POST("api/v1/ad/events/gzip")
    suspend fun postEvents(@Body events: List<@JvmSuppressWildcards Event>): Response<Unit>

    @NoStandardHeaders
    @GET
    suspend fun fetchUrl(@Url url: String): Response<Unit>

    /**
     * Returns a Call that the caller must execute or enqueue itself.
     */
    @POST("api/v1/callback/report/gzip")
    @GzipRequest
    fun reportCallbacks(@Body list: List<UrlCallbackReport>): Call<ResponseBody>
}
