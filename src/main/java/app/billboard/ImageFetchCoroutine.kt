package app.billboard

import android.widget.ImageView
import android.graphics.BitmapFactory
import app.billboard.await as C
import app.billboard.BasicImageLoader as ImageLoader4
import app.logging.AppLog
import ir.tapsell.mediation.core.network.NoStandardHeaders
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import app.billboard.decodeAnimatedImage as GifDrawable

suspend fun ImageLoader4.fetchImage(url:String, imageView: ImageView,
                                    onResult: () -> Unit, host: (Throwable) -> Unit){
    val request = Request.Builder()
        .url(url)
        .tag(NoStandardHeaders::class.java, NoStandardHeaders())
        .build()
    val call = client.newCall(request)
    calls[url] = call
    // The body is read inside the result, so a body that breaks off takes the failure path.
    val result = call.C().mapCatching { it.bytes() }
    result.exceptionOrNull()?.also {
        AppLog.failure(
            "Utils",
            "Unable to fetch image from network.",
            it,
            Pair("Url", url)
        )
        withContext(Dispatchers.Main) {
            host.invoke(it)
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
            GifDrawable(byteArray)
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
