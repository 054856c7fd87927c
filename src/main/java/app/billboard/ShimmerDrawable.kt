/*
 * Draws a rounded bar that sweeps across the bounds while its width pulses, as a shimmer
 * placeholder. One animator moves the bar's centre from -0.1 to 1.1 of the width every 800ms, so
 * it enters and leaves partly off-edge. The other stretches the width between 0.1 and 0.7 of the
 * bounds, forward then back, each second. Both only invalidate; draw reads their current values
 * and squashes the bar vertically by the fade progress.
 */
package app.billboard

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

class ShimmerDrawable : Drawable() {

    /**
     * The colour is reassigned from fillColor on every draw.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val fade = FadeController { invalidateSelf() }
    private var fillColor = Color.BLACK
    var visible = true
        set(value) {
            field = value
            fade.setVisible(value)
        }

    var color: Int
        get() = fillColor
        set(value) {
            fillColor = value
            invalidateSelf()
        }

    private val slideAnimator: ValueAnimator =
        ValueAnimator.ofFloat(-0.1f, 1.1f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 800
            interpolator = LinearInterpolator()
            addUpdateListener(InvalidatingUpdateListener(this@ShimmerDrawable, 0))
        }

    private val widthAnimator: ValueAnimator =
        ValueAnimator.ofFloat(0.1f, 0.7f).apply {
            repeatCount = ValueAnimator.INFINITE
            // REVERSE makes the width grow from 0.1 to 0.7 and shrink back, instead of jumping.
            repeatMode = ValueAnimator.REVERSE
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener(InvalidatingUpdateListener(this@ShimmerDrawable, 1))
        }

    override fun draw(canvas: Canvas) {
        // The endless animators run only while the drawable is drawn: the first draw starts them,
        // and setVisible(false), which a view calls when it detaches or drops the drawable, stops
        // them until the next draw.
        if (isVisible && !slideAnimator.isStarted) {
            slideAnimator.start()
            widthAnimator.start()
        }
        // as? with a 0f fallback keeps draw working if a value is not yet a Float.
        val progress = slideAnimator.animatedValue as? Float ?: 0f
        val widthMultiplier = widthAnimator.animatedValue as? Float ?: 0f

        val x = progress * bounds.width()
        // For a 200px width, progress 0.5 and multiplier 0.4 give a centre at 100 and a bar from
        // 60 to 140.
        val rectWidth = widthMultiplier * bounds.width()

        val scale = fade.progress
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()
        val saveCount = canvas.save()
        // Scaling around the centre shrinks the bar toward the middle line as fade.progress drops,
        // and hides it at 0.
        canvas.scale(1f, scale, cx, cy)

        try {
            val paint = fillPaint.apply { color = fillColor }
            // A corner radius of half the height gives the bar fully rounded ends.
            canvas.drawRoundRect(
                x - rectWidth / 2,
                bounds.top.toFloat(),
                x + rectWidth / 2,
                bounds.bottom.toFloat(),
                bounds.height() / 2f,
                bounds.height() / 2f,
                paint
            )
        } finally {
            // Restoring in finally stops the scale from leaking into later drawing on the same
            // canvas, even if drawing throws.
            canvas.restoreToCount(saveCount)
        }
    }


    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (!visible) {
            slideAnimator.cancel()
            widthAnimator.cancel()
        }
        return super.setVisible(visible, restart)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
