package app.bootstrap

import app.network.GzipRequest
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.GzipSource
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

class GzipRequestInterceptorTest {
    interface Api {
        @GzipRequest
        @POST("zipped")
        fun zipped(@Body body: RequestBody): Call<Unit>

        @POST("plain")
        fun plain(@Body body: RequestBody): Call<Unit>
    }

    private val sent = mutableListOf<Request>()

    private val api = Retrofit.Builder()
        .baseUrl("http://127.0.0.1/")
        .client(
            OkHttpClient.Builder()
                .addInterceptor(GzipRequestInterceptor())
                .addInterceptor(Interceptor { chain ->
                    sent.add(chain.request())
                    Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204)
                        .message("No Content").body("".toResponseBody()).build()
                })
                .build()
        )
        .build()
        .create(Api::class.java)

    private val json = "[1,2,3]".toRequestBody("application/json".toMediaType())

    @Test
    fun compressesOnlyAnnotatedCalls() {
        api.zipped(json).execute()
        api.plain(json).execute()

        val zipped = sent[0]
        assertEquals("gzip", zipped.header("Content-Encoding"))
        val buffer = Buffer().also { zipped.body!!.writeTo(it) }
        assertEquals("[1,2,3]", GzipSource(buffer).buffer().readUtf8())

        val plain = sent[1]
        assertNull(plain.header("Content-Encoding"))
        assertEquals("[1,2,3]", Buffer().also { plain.body!!.writeTo(it) }.readUtf8())
    }
}
