/*
 * Retrofit calls that fetch an app's config as a JSON map and load one or several ads from a
 * shared request body.
 */
package app.billboard;

import ir.tapsell.mediation.billboard.network.model.AdRequestModel;
import ir.tapsell.mediation.billboard.network.model.AdResponseModel;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConfigApi {
    /**
     * A suspend call in which the string fills {appId} in the path.
     */
    @GET("api/v1/configs/{appId}")
    Object fetchConfig(@Path("appId") String str, Continuation<? super Response<Map<String, Object>>> continuation);

    @POST("api/v1/ad/load/single/gzip")
    Call<AdResponseModel> loadAd(@Body AdRequestModel adRequestModel);

    /**
     * The int is sent as the count query parameter, and the response is a list of ads.
     */
    @POST("api/v1/ad/load/multiple")
    Call<List<AdResponseModel>> loadAds(@Query("count") int i, @Body AdRequestModel adRequestModel);
}
