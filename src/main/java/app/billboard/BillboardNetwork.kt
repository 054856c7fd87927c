/*
 * The billboard's network service: BillboardApi is the config call of app.billboard.ConfigApi
 * (which waits in pending/ for the billboard ad models), ReportApi the event, callback and
 * callback-report calls, ConfigApi (api) the ad loads with the device facts of deviceInfoSource.
 * create builds them on the SDK config's apiBaseUrl with the SDK's HTTP client and Moshi.
 */
package app.billboard

import app.bootstrap.ServiceFactory
import app.device.DeviceInfoSource
import app.di.InstanceProvider
import app.network.ApiBaseUrl
import app.network.SchedulerProvider
import component.CoreComponent
import identity.UserInfoSource
import ir.tapsell.sdk.ContextProvider
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface BillboardApi {
    @GET("api/v1/configs/{appId}")
    suspend fun fetchConfig(@Path("appId") appId: String): Response<Map<String, Any>>
}

class BillboardNetwork(
    val billboardApi: BillboardApi,
    val reportApi: ReportApi,
    val api: ConfigApi? = null,
    val deviceInfoSource: DeviceInfoSource? = null
) {
    companion object {
        fun create(core: CoreComponent): BillboardNetwork {
            val userInfo = UserInfoSource(core.context())
            val services = SchedulerProvider(
                ServiceFactory(ContextProvider(core.context()), InstanceProvider { userInfo }).get() as OkHttpClient
            )
            val baseUrl = core.jsonObjectWrapper.get().getString("apiBaseUrl", ApiBaseUrl.value)
            return BillboardNetwork(
                services.createService(baseUrl, BillboardApi::class.java, core.moshi),
                services.createService(baseUrl, ReportApi::class.java, core.moshi),
                services.createService(baseUrl, ConfigApi::class.java, core.moshi),
                DeviceInfoSource(core.context())
            )
        }
    }
}
