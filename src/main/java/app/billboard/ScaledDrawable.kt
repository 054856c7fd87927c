/*
 * Wraps another Drawable and draws it either shrunk uniformly to fit these bounds or, when it
 * already fits, translated to the center. Invalidations of the wrapped drawable are forwarded as
 * this drawable's own.
 */
package app.billboard

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** Draws [wrapped] shrunk to fit the bounds, or centered when it already fits. */
class ScaledDrawable(val wrapped: Drawable) : Drawable(), Drawable.Callback {

    init {
        // Registering as callback routes the wrapped drawable's invalidations to
        // invalidateDrawable.
        wrapped.callback = this
    }

    override fun draw(canvas: Canvas) {
        val dx = (bounds.width() - wrapped.bounds.width()) / 2f
        val dy = (bounds.height() - wrapped.bounds.height()) / 2f
        // The scale is the smaller of the width and height ratios, capped at 1. For example,
        // 100x50 bounds around a 200x50 child give 0.5, scaled from the origin without centering.
        val scale = minOf(
            minOf(bounds.width().toFloat() / wrapped.bounds.width(), 1f),
            minOf(bounds.height().toFloat() / wrapped.bounds.height(), 1f),
        )

        // save and restore keep this transform from leaking into later drawing on the canvas.
        canvas.save()
        if (scale < 1f) {
            canvas.scale(scale, scale)
        } else {
            canvas.translate(dx, dy)
        }

        wrapped.draw(canvas)
        canvas.restore()
    }

    // The view hides its foreground when it detaches or drops it; the wrapped drawable is hidden
    // with it.
    override fun setVisible(visible: Boolean, restart: Boolean): Boolean =
        super.setVisible(visible, restart) or wrapped.setVisible(visible, restart)

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
}
