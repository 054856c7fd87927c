/*
 * Draws a spinning, growing arc as a loading indicator. Two endless animators feed
 * ArcUpdateListener: one spins rotationAngle from 0 to 360 every second, and one stretches
 * sweepAngle from 20 to 300 every 1.8 seconds; each update invalidates the drawable. draw fits the
 * arc inside the shorter side of the bounds. It scales the stroke width by the fade progress, so
 * the ring thins out to nothing as the fade goes to zero.
 */
package app.billboard

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import kotlin.math.min

class CircularLoaderDrawable() : Drawable() {
    private val strokePaint: Paint
    private val fade = FadeController { invalidateSelf() }
    private val strokeWidth: Float
    var visible = true
        set(value) {
            field = value
            fade.setVisible(value)
        }
    var sweepAngle = 0f
    var rotationAngle = 0f
    var ringColor: Int = Color.BLACK
    var backgroundColor: Int = Color.TRANSPARENT

    // Width in the high 32 bits, height in the low 32 bits.
    val initialSize: Long = (DimensionUtils.dpToPx(36).toLong() shl 32) or (DimensionUtils.dpToPx(36).toLong() and 0xFFFFFFFFL)
    /**
     * Starts as the packed 36dp square and is unpacked into the initial bounds below.
     */
    var currentSize: Long = initialSize

    val ringPaint: Paint get() = strokePaint
    private val spinAnimator: ValueAnimator
    private val sweepAnimator: ValueAnimator

    var color: Int
        get() = ringColor
        set(value) {
            ringColor = value
            strokePaint.color = value
            invalidateSelf()
        }

    init {
        // A 4dp stroke converted to pixels with the system display density, e.g. 8px at density 2.
        strokeWidth = 4f * Resources.getSystem().displayMetrics.density

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            this.strokeWidth = this@CircularLoaderDrawable.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }
        spinAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 1000
            interpolator = LinearInterpolator()
            // Linear interpolation and RESTART make the arc spin at a constant speed with a
            // seamless wrap from 360 back to 0.
            addUpdateListener(ArcUpdateListener(this@CircularLoaderDrawable, 0))
        }

        // No interpolator is set, so ValueAnimator's default accelerate-decelerate curve makes the
        // sweep grow slowly at both ends.
        sweepAnimator = ValueAnimator.ofFloat(20f, 300f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 1800
            addUpdateListener(ArcUpdateListener(this@CircularLoaderDrawable, 1))
        }

        // shr 32 recovers the width and the mask recovers the height; if dpToPx(36) returns 72,
        // the bounds become 0,0,72,72.
        setBounds(
            0,
            0,
            (currentSize shr 32).toInt(),
            (currentSize and 0xFFFFFFFFL).toInt()
        )
    }

    override fun draw(canvas: Canvas) {
        // The endless animators run only while the drawable is drawn: the first draw starts them,
        // and setVisible(false), which a view calls when it detaches or drops the drawable, stops
        // them until the next draw.
        if (isVisible && !spinAnimator.isStarted) {
            spinAnimator.start()
            sweepAnimator.start()
        }
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawColor(backgroundColor)
        }
        val widthRadius = bounds.width() / 2
        val heightRadius = bounds.height() / 2
        // Using the shorter half-side keeps the arc circular when the bounds are not square.
        val radius = min(widthRadius, heightRadius)
        strokePaint.apply {
            // Recomputed on every frame from the base width, so fade.progress 0.5 with an 8px base
            // gives a 4px stroke.
            strokeWidth = this@CircularLoaderDrawable.strokeWidth * fade.progress
        }
        if (strokePaint.strokeWidth > 0) {
            // Insetting by half the stroke keeps it inside the bounds, e.g. radius 36 and stroke 8
            // give an oval from 4 to 68 in 72x72 bounds.
            val startX = bounds.centerX() - radius + strokePaint.strokeWidth / 2
            val startY = bounds.centerY() - radius + strokePaint.strokeWidth / 2
            canvas.drawArc(
                startX,
                startY,
                bounds.centerX() + radius - strokePaint.strokeWidth / 2,
                bounds.centerY() + radius - strokePaint.strokeWidth / 2,
                rotationAngle,
                sweepAngle,
                false,
                strokePaint
            )
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        // Forces a redraw so the arc is recentred and resized for the new bounds.
        invalidateSelf()
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (!visible) {
            spinAnimator.cancel()
            sweepAnimator.cancel()
        }
        return super.setVisible(visible, restart)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
