/*
 * Wraps an icon looked up by name and can paint a solid fill under it. The wrapper starts at the
 * icon's intrinsic size, and every later bounds change is copied to the inner drawable so both
 * keep the same size.
 */
package app.billboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class BoundedDrawable(
    context: Context,
    name: String
) : Drawable() {
    var fillColor: Int = 0

    val drawable: Drawable = run {
        val drawable = IconResolver.getIconDrawable(context, name)
        // Size the icon to its intrinsic dimensions
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable
    }

    // Width in the high 32 bits, height in the low 32 bits
    val iconSize: Long =
        (drawable.intrinsicWidth.toLong() shl 32) or (drawable.intrinsicHeight.toLong() and 0xffffffffL)

    init {
        // Unpacks the stored size: a 48x32 icon packs to (48 shl 32) or 32, which gives bounds 0,
        // 0, 48, 32.
        setBounds(0, 0, (iconSize shr 32).toInt(), (iconSize and 0xffffffffL).toInt())
    }

    override fun draw(canvas: Canvas) {
        // A fillColor of 0 means no fill, so only the icon is drawn.
        if (fillColor != 0) {
            canvas.drawColor(fillColor)
        }
        drawable.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    public override fun onBoundsChange(bounds: Rect) {
        drawable.bounds = bounds
    }
}
