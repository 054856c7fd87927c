/*
 * Declares the Retrofit calls for sending ad events, requesting arbitrary URLs and reporting
 * callback results; the Continuation parameters make the first two Kotlin suspend calls.
 */
package app.billboard;

import app.network.GzipRequest;

import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport;
import ir.tapsell.mediation.billboard.ad.event.Event;
import ir.tapsell.mediation.core.network.NoStandardHeaders;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ReportApi {
    @GzipRequest
    @POST("api/v1/ad/events/gzip")
    Object postEvents(@Body List<Event> events, Continuation<? super Response<Unit>> continuation);

    @NoStandardHeaders
    @GET
    Object fetchUrl(@Url String url, Continuation<? super Response<Unit>> continuation);

    /**
     * Returns a Call that the caller must execute or enqueue itself.
     */
    @POST("api/v1/callback/report/gzip")
    @GzipRequest
    Call<ResponseBody> reportCallbacks(@Body List<UrlCallbackReport> list);
}
