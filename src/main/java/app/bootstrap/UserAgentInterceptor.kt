/*
 * Sets the User-Agent header on every request from the system http.agent property.
 */
package app.bootstrap

import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Non-ASCII characters are stripped because OkHttp rejects them in header values. A
        // missing or blank result falls back to "Android-Agent".
        val request = chain.request().newBuilder()
            .header(
                "User-Agent",
                System.getProperty("http.agent")
                    ?.replace("[^\\x00-\\x7F]".toRegex(), "")
                    .orEmpty()
                    .ifBlank { "Android-Agent" }
            )
            .build()

        return chain.proceed(request)
    }
}
