/*
 * Declares the Retrofit endpoints for waterfalls, enabled ad networks and event reports, each
 * scoped by an app or zone id in the path. Every method returns a Call that the caller must
 * execute or enqueue.
 */
package adnetwork.state;

import app.json.Duration;
import ir.tapsell.mediation.network.model.AdNetworksConfigResponse;
import ir.tapsell.mediation.network.model.WaterfallRequest;
import ir.tapsell.mediation.network.model.WaterfallResponse;
import ir.tapsell.mediation.report.Report;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AdNetworkApi {
    /**
     * Returns waterfalls for the whole app in one response, keyed by string. requestWaterfall, by
     * contrast, returns the waterfall for a single zone.
     */
    @POST("api/v1/waterfall/default/{appId}")
    Call<Map<String, WaterfallResponse>> getDefaultWaterfall(
            @Path("appId") String appId,
            @Body WaterfallRequest request
    );

    @GET("api/v1/ad-network-app/enabled/{appId}")
    Call<AdNetworksConfigResponse> getEnabledAdNetworks(
            @Path("appId") String appId
    );

    /**
     * Sends clock-related headers with the report list: the request time, two optional Long
     * timestamps, the timezone name and two Boolean flags.
     */
    @POST("api/v1/report/{appId}")
    Call<ResponseBody> reportEvents(
            @Header("time") Duration requestTime,
            @Header("ntp-time") Long ntpTime,
            @Header("google-ntp-time") Long googleNtpTime,
            @Header("timezone") String timezone,
            @Header("auto-timezone") Boolean autoTimeZone,
            @Header("auto-time") Boolean autoTime,
            @Path("appId") String appId,
            @Body List<Report> reports
    );

    @POST("api/v1/waterfall/zone/{zoneId}")
    Call<WaterfallResponse> requestWaterfall(
            @Header("app-id") String appId,
            @Header("request-id") String requestId,
            @Path("zoneId") String zoneId,
            @Body WaterfallRequest request
    );
}
