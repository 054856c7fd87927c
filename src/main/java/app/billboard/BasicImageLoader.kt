/*
 * The SDK's own image loader: fetches each image with OkHttp (fetchImage, ImageFetchCoroutine.kt)
 * on a background coroutine and keeps the call of each url in flight, so that a detached element
 * cancels its load.
 */
package app.billboard

import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap

class BasicImageLoader(val client: OkHttpClient = OkHttpClient()) : BillboardImageLoader {
    val calls: MutableMap<String, Call> = ConcurrentHashMap()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun loadInto(imageView: ImageView, url: String, onLoaded: () -> Unit, onFailure: (Throwable) -> Unit) {
        scope.launch { fetchImage(url, imageView, onLoaded, onFailure) }
    }

    override fun onLoadFailed(url: String) {
        calls.remove(url)?.cancel()
    }
}
