/*
 * Compresses the body only for calls whose Retrofit interface method carries the Gzip annotation.
 * Every other request, including those without a body, passes through unchanged.
 */
package app.bootstrap

import app.network.GzipRequest as Gzip
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

internal class GzipRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val rawBody = original.body

        // Retrofit attaches an Invocation tag to requests it builds. A request without that tag
        // has no method and is sent as is.
        val tag = original.tag(Invocation::class.java)
        val method = tag?.method()
        if (method == null || !method.isAnnotationPresent(Gzip::class.java) || rawBody == null) {
            return chain.proceed(original)
        }

        // The request keeps its original HTTP verb, and the header tells the server the body is
        // gzip-encoded.
        val compressedRequest = original.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(original.method, GzipRequestBody(rawBody))
            .build()

        return chain.proceed(compressedRequest)
    }
}
