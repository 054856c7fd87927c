/*
 * Downloads an image with OkHttp and decodes it as an animated image, or else as a bitmap. The
 * result is set on the ImageView, and onResult or onFailure is called on the main thread.
 */
package app.billboard

import android.widget.ImageView
import android.graphics.BitmapFactory
import app.logging.AppLog
import ir.tapsell.mediation.core.network.NoStandardHeaders
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun BasicImageLoader.fetchImage(url:String, imageView: ImageView,
                                    onResult: () -> Unit, onFailure: (Throwable) -> Unit){
    // The request is tagged with a NoStandardHeaders instance under its class key, which OkHttp
    // lets interceptors read back.
    val request = Request.Builder()
        .url(url)
        .tag(NoStandardHeaders::class.java, NoStandardHeaders())
        .build()
    val call = client.newCall(request)
    // The call is held in calls under its URL while in flight and is removed at the end on both
    // the success and failure paths.
    calls[url] = call
    // The body is read inside the result, so a body that breaks off takes the failure path.
    val result = call.await().mapCatching { it.bytes() }
    result.exceptionOrNull()?.also {
        AppLog.failure(
            "Utils",
            "Unable to fetch image from network.",
            it,
            Pair("Url", url)
        )
        // Callbacks and view updates switch to Dispatchers.Main because views may only be touched
        // there.
        withContext(Dispatchers.Main) {
            onFailure.invoke(it)
        }
    }?:also {
        val byteArray = result.getOrThrow()
        AppLog.trace(
            "Utils",
            "Image loaded from network successfully.",
            Pair("Url", url)
        )
        // Try GIF first, fall back to a plain bitmap
        val gif = kotlin.runCatching {
            // Any decode error is turned into null, so the bitmap path runs instead.
            decodeAnimatedImage(byteArray)
        }.getOrNull()
        gif?.also {
            withContext(Dispatchers.Main) {
                imageView.setImageDrawable(it)
                onResult.invoke()
            }
        } ?: also {
            val bitmap = BitmapFactory.decodeStream(ByteArrayInputStream(byteArray))
            withContext(Dispatchers.Main) {
                imageView.setImageBitmap(bitmap)
                onResult.invoke()
            }
        }
    }
    calls.remove(url)
}
