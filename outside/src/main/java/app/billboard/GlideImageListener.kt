/*
 * Listens to a Glide image request for one view: on success it clears the placeholder, and on
 * failure it reports an exception to the caller.
 */
package app.billboard

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.tornebex.TapsellPluginUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideImageListener(
    private val holder: ImageViewHolder,
    private val failureCallback: (Exception) -> Unit,
) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        dataSource: DataSource,
    ): Boolean {
        val imageView = holder.imageView as ImageView
        TapsellPluginUtils.clearPlaceholder(imageView)
        // Returning false lets Glide deliver the result to its target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        target: Target<Drawable>,
    ): Boolean {
        // A null GlideException is replaced, so the callback always gets a non-null Exception.
        failureCallback(e ?: Exception("failed without information"))
        return false
    }
}
