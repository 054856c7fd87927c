/*
 * The core config server's client, built afresh by each config or user id task: the Retrofit
 * ConfigApi on the SDK config's apiBaseUrl with the SDK's HTTP client, and the user facts sent for
 * the user id. The fetches themselves are FetchConfigCoroutine's.
 */
package ir.tapsell.mediation.core.network

import android.content.Context
import app.bootstrap.ConfigApi
import app.bootstrap.FetchConfigCoroutine
import app.bootstrap.JsonObjectWrapper
import app.bootstrap.ServiceFactory
import app.di.InstanceProvider
import app.network.ApiBaseUrl
import app.network.SchedulerProvider
import helper.ApplicationInfoHelper
import identity.UserInfoSource
import ir.tapsell.mediation.core.moshi.MoshiProvider
import ir.tapsell.sdk.ContextProvider
import okhttp3.OkHttpClient

class CoreApiClient(
    context: Context,
    config: JsonObjectWrapper,
    moshi: MoshiProvider,
    val appInfo: ApplicationInfoHelper
) {
    val userInfoSource: Any = UserInfoSource(context)

    val api: Any = SchedulerProvider(
        ServiceFactory(ContextProvider(context), InstanceProvider { userInfoSource }).get() as OkHttpClient
    ).createService(config.getString("apiBaseUrl", ApiBaseUrl.value), ConfigApi::class.java, moshi)

    suspend fun fetchConfig(): Result<Map<String, Any>> = FetchConfigCoroutine.fetchSdkConfig(this)

    suspend fun fetchUserId(): Result<String> = FetchConfigCoroutine.fetchUserId(this)
}
