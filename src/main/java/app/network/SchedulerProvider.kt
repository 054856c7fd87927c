/*
 * Builds the SDK's Retrofit services: one base URL, the SDK's OkHttp client and its Moshi.
 */
package app.network

import ir.tapsell.mediation.core.moshi.MoshiProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class SchedulerProvider(private val httpClient: OkHttpClient) {
    fun <T> createService(baseUrl: String, service: Class<T>, moshi: MoshiProvider): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi.moshi))
            .build()
            .create(service)
}
