/*
 * Draws a pulsing three-dot loading indicator. An infinite reversing animator moves progress from
 * 0 to 1 and back every 500 ms, and each update invalidates the drawable so draw repaints. The
 * center dot grows while the side dots shrink, and the reverse.
 */
package app.billboard

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

internal class LoadingSpinnerDrawable : Drawable() {
    // width in the high 32 bits, height in the low 32 bits
    val size = DimensionUtils.dpToPx(48).toLong() shl 32 or
        (DimensionUtils.dpToPx(48).toLong() and 0xffffffffL)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }
    private var progress = 0f
    var backgroundColor = 0
    var currentSize = size

    val dotPaint: Paint get() = paint
    private val animator: ValueAnimator

    init {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 500
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidateSelf()
            }
        }
        setBounds(0, 0, (currentSize shr 32).toInt(), (currentSize and 0xffffffffL).toInt())
    }

    override fun onBoundsChange(bounds: Rect) {
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // The endless animator runs only while the drawable is drawn: the first draw starts it,
        // and setVisible(false), which a view calls when it detaches or drops the drawable, stops
        // it until the next draw.
        if (isVisible && !animator.isStarted) animator.start()
        val color = backgroundColor
        if (color != 0)
            canvas.drawColor(color)

        val width = bounds.width()
        val height = bounds.height()
        // For 144 by 144 bounds, minSize is min(144, 36) = 36 and maxDiameter is max(min(144, 48),
        // 36) = 48. The radii then swing between 20.4 and 24, so diff is 3.6.
        val minSize = minOf(bounds.height(), width / 4)

        val maxDiameter = kotlin.math.max(minOf(height, width / 3), minSize)
        val eachBallMaxRadius = maxDiameter / 2f
        val minRadius = eachBallMaxRadius * 0.85f // 85% of the radius
        val diff = eachBallMaxRadius - minRadius
        // The center and side radii always sum to 2 × max − diff, because the progress terms
        // cancel. This offset therefore keeps a constant 2dp gap between neighbouring dots while
        // they pulse.
        val leftOrRightTranslation = eachBallMaxRadius * 2f - diff + DimensionUtils.dpToPx(2)

        // scaling the center ball from min -> max -> min
        val radius = minRadius + diff * progress
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint)
        // Each translate sits between save and restore so its shift does not carry over to the
        // other side dot.
        canvas.save()
        canvas.translate(leftOrRightTranslation, 0f)
        // right side ball, scaling opposite to the center ball
        canvas.drawCircle(
            bounds.exactCenterX(),
            bounds.exactCenterY(),
            minRadius + diff * (1 - progress),
            paint
        )
        canvas.restore()

        canvas.save()
        canvas.translate(-leftOrRightTranslation, 0f)
        // left side ball, scaling opposite to the center ball
        canvas.drawCircle(
            bounds.exactCenterX(),
            bounds.exactCenterY(),
            minRadius + diff * (1 - progress),
            paint
        )
        canvas.restore()
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (!visible) animator.cancel()
        return super.setVisible(visible, restart)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
