/*
 * Draws a circular arc driven by two animated values, each of which invalidates the drawable
 * whenever it changes. The rotate value sets how much of the circle is painted in the main colour.
 * The scale value sets the stroke width and, when expanded, the size of the whole drawing, and a
 * nonzero secondary colour covers the rest of the circle.
 */
package app.billboard

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.math.min

class SpinnerDrawable : Drawable() {
    private val scaleAnimator: FadeController = FadeController(
        SpinnerInvalidator(
            this,
            1
        )
    )
    private val rotateAnimator: ProgressAnimator = ProgressAnimator(
        AccelerateDecelerateInterpolator(),
        SpinnerInvalidator(
            this,
            0
        )
    )
    var color: Int = Color.BLACK
    private var secondaryColor: Int = 0

    var trackColor: Int
        get() = secondaryColor
        set(value) {
            secondaryColor = value
            invalidateSelf()
        }

    var visible: Boolean
        get() = scaleAnimator.visible
        set(value) = scaleAnimator.setVisible(value)

    var fill: Boolean
        get() = expanded
        set(value) {
            expanded = value
            invalidateSelf()
        }

    var progress: Float
        get() = rotateAnimator.target
        set(value) = rotateAnimator.animateTo(value)

    private var rotation: Float = 0.0f
    private var expanded: Boolean = false
    private var running: Boolean = true
    /**
     * 4 dp converted with the system display density, e.g. 8 px at density 2.
     */
    private val strokeWidth: Float =
        (4 * Resources.getSystem().displayMetrics.density)

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = this@SpinnerDrawable.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    private val arcRect: RectF = RectF()

    /**
     * @param render The canvas the spinner draws itself onto
     */
    override fun draw(render: Canvas) {
        val centerX = getBounds().exactCenterX()
        val centerY = getBounds().exactCenterY()
        // Starts as a point at the centre, grows by half the shorter side, then shrinks by half
        // the stroke so the stroke stays inside the bounds; 100x60 bounds with an 8 px stroke give
        // a 52x52 square.
        arcRect.set(centerX, centerY, centerX, centerY)

        val halfSide = -min(getBounds().width(), getBounds().height()) / 2f
        arcRect.inset(halfSide, halfSide)
        val halfStroke = strokeWidth / 2
        arcRect.inset(halfStroke, halfStroke)

        paint.style = (if (expanded) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE)
        paint.strokeWidth = (strokeWidth * scaleAnimator.value)

        // A value of 0.25 gives a 90 degree sweep.
        val angle = rotateAnimator.value * 360

        val restoreSpin = render.save()
        // Turning by -90 degrees makes angle 0 point up, so arcs grow clockwise from the top.
        render.rotate(-90f, centerX, centerY)

        try {
            val scaleAmount = if (expanded) scaleAnimator.value else 1f
            val restoreScale = render.save()
            render.scale(scaleAmount, scaleAmount, centerX, centerY)

            try {
                // When not expanded and the scaled stroke is zero, both arcs are skipped, because
                // a zero-width stroke would still draw as a hairline.
                val shouldDraw = !expanded && paint.strokeWidth == 0f

                if (!shouldDraw) {
                    paint.color = color

                    render.drawArc(arcRect, 0f, angle, expanded, paint)
                }

                if (secondaryColor != 0 && !shouldDraw) {
                    paint.color = secondaryColor

                    // The secondary arc begins where the main one ends and covers the rest of the
                    // circle, trimmed by offset at both ends when stroked; angle 90 with offset 4
                    // sweeps 262 degrees from 94.
                    val offset = if (expanded) 0f else halfStroke

                    render.drawArc(
                        arcRect,
                        angle + offset, 360f - angle - offset * 2,
                        expanded, paint
                    )
                }
            } finally {
                render.restoreToCount(restoreScale)
            }
        } finally {
            render.restoreToCount(restoreSpin)
        }
    }

    override fun setAlpha(alpha: Int) {
        // no-op
    }

    override fun setColorFilter(filter: ColorFilter?) {
        // no-op
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

}
