/*
 * Suspending OkHttp calls for the image loader: the body of a successful response, or the failure.
 */
package app.billboard

import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

suspend fun Call.await(): Result<ResponseBody> = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            continuation.resume(Result.failure(e))
        }

        override fun onResponse(call: Call, response: Response) {
            val body = response.body
            continuation.resume(
                if (response.isSuccessful && body != null) Result.success(body)
                else Result.failure(IOException("Image request failed: ${response.code} - ${response.message}").also { response.close() })
            )
        }
    })
}

/** An animated image (GIF) decoded by the platform; throws for any other image. */
fun decodeAnimatedImage(bytes: ByteArray): Drawable {
    val drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)))
    require(drawable is AnimatedImageDrawable) { "Not an animated image" }
    drawable.start()
    return drawable
}
