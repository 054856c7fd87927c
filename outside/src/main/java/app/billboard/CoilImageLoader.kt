/*
 * Loads image URLs into ImageViews through a Coil ImageLoader that can decode animated images.
 * loadInto enqueues the request and attaches a completion handler to the resulting job, so the
 * caller's ResultHandler is notified when loading finishes. onLoadFailed has no effect.
 */
package app.billboard

import android.content.Context
import android.os.Build
import android.widget.ImageView
import app.jobs.CompletionHandler
import app.jobs.JobHandle
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import kotlinx.coroutines.Deferred

class CoilImageLoader : BillboardImageLoader {
    @JvmField
    val imageLoader: ImageLoader

    constructor(context: Context) {
        this.imageLoader = ImageLoader.Builder(context).components {
            // ImageDecoderDecoder needs API 28, so older devices fall back to GifDecoder for
            // animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }.build()
    }

    override fun loadInto(
        image: ImageView,
        url: String,
        isApplied: InitTask,
        callback: ResultHandler
    ) {
        val context = image.context

        val request = ImageRequest.Builder(context).data(url).target(image).build()

        // enqueue returns immediately; the job handle is the only way to learn when the load ends.
        val deferredResult: Deferred<*> = imageLoader.enqueue(request).job

        // The caller's callback and the isApplied task are wrapped in a new ResultHandler, and the
        // job invokes it through CompletionHandler once it completes.
        val applied = ResultHandler(isApplied, 1, callback)
        val jobHandle = deferredResult as JobHandle
        jobHandle.attachHandler(true, CompletionHandler(applied, 0))
    }
    override fun onLoadFailed(url: String) {
    }
}
