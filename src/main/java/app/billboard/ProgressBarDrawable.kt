/*
 * Draws a horizontal pill-shaped progress bar: a full-width background track with a progress fill
 * over it, both with a corner radius of half the height. Two animated values invalidate the
 * drawable whenever they change. The linear one sets the fill width, and the other stretches the
 * bar vertically about its centre.
 */
package app.billboard

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

internal class ProgressBarDrawable : Drawable() {
    private val scaleAnimator: FadeController = FadeController(
        ProgressInvalidator(
            this,
            1
        )
    )
    private val progressAnimator: ProgressAnimator = ProgressAnimator(
        LinearInterpolator(),
        ProgressInvalidator(
            this,
            0
        )
    )
    private var progressColor: Int = Color.BLACK
    private var backgroundColor: Int = Color.YELLOW
    private var running: Boolean = true
    private var elapsed: Float = 0.0f

    var color: Int
        get() = progressColor
        set(value) {
            progressColor = value
            invalidateSelf()
        }

    var trackColor: Int
        get() = backgroundColor
        set(value) {
            backgroundColor = value
            invalidateSelf()
        }

    var visible: Boolean
        get() = scaleAnimator.visible
        set(value) = scaleAnimator.setVisible(value)

    var progress: Float
        get() = progressAnimator.target
        set(value) = progressAnimator.animateTo(value)

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = (Paint.Style.FILL)
    }

    /**
     * @param render The canvas the progress bar draws itself onto
     */
    override fun draw(render: Canvas) {
        val scaleAmount = scaleAnimator.value

        val centerX = getBounds().exactCenterX()
        val centerY = getBounds().exactCenterY()

        val restoreScale = render.save()
        // Only the vertical axis is scaled, so a value of 0.5 halves the bar's height about its
        // centre while keeping its full width.
        render.scale(1.0f, scaleAmount, centerX, centerY)

        try {

            paint.color = backgroundColor

            render.drawRoundRect(
                getBounds().left.toFloat(),
                getBounds().top.toFloat(),
                getBounds().right.toFloat(),
                getBounds().bottom.toFloat(),
                getBounds().height() / 2f,
                getBounds().height() / 2f,
                paint
            )

            paint.color = progressColor

            // The right edge is width times progress, so bounds 0 to 200 with progress 0.3 end the
            // fill at x 60.
            render.drawRoundRect(
                getBounds().left.toFloat(),
                getBounds().top.toFloat(),
                getBounds().width() * progressAnimator.value,
                getBounds().bottom.toFloat(),
                getBounds().height() / 2f,
                getBounds().height() / 2f,
                paint
            )
        } finally {
            render.restoreToCount(restoreScale)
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
