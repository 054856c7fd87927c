package app.billboard

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads images into views with Glide.
 */
internal class ImageLoader2 : ImageLoaderContract {

    override fun onLoadFailed(url: String) {}

    override fun loadInto(
        into: ImageView,
        url: String,
        container2: ViewCallback,
        callback: ResultHandler
    ) {
        Glide.with(into)
            .asDrawable()
            .load(url)
            .listener(GlideImageListener(container2, callback))
            .into(into)
    }
}
