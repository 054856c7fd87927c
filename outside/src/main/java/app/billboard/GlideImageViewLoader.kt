/*
 * Loads a URL into an ImageView with Glide as a drawable, and a GlideImageListener built from the
 * placeholder remover and result callback observes how the request ends.
 */
package app.billboard

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads images into views with Glide.
 */
internal class GlideImageViewLoader : ImageLoaderContract {

    override fun onLoadFailed(url: String) {}

    override fun loadInto(
        into: ImageView,
        url: String,
        placeholderRemover: ViewCallback,
        callback: ResultHandler
    ) {
        Glide.with(into)
            .asDrawable()
            .load(url)
            .listener(GlideImageListener(placeholderRemover, callback))
            .into(into)
    }
}
