/*
 * A view that draws progress, as a horizontal bar or a circle, through a drawable set as its own
 * background. Every property setter stores its value and then calls updateStyle. updateStyle turns
 * progress into a fraction of the min-to-max range and pushes the colors, visibility and that
 * fraction to the current drawable. Switching orientation replaces both the style and the
 * background, then pushes all settings again into the new drawable.
 */
package app.billboard

import android.content.Context
import android.graphics.Color
import android.view.View

internal class ProgressIndicatorView(context: Context) : View(context) {
    private var style: ProgressStyle = HorizontalStyle()

    var horizontal: Boolean = true
        set(value) {
            // Only a real change swaps the style, because each swap creates a fresh drawable that
            // updateStyle must then refill.
            if (field != value) {
                field = value
                setType(if (value) HorizontalStyle() else CircularShape())
                updateStyle()
            }
        }

    /**
     * Only the circular drawable receives fill, so the value has no effect while the view is
     * horizontal.
     */
    var fill: Boolean = false
        set(value) {
            field = value
            updateStyle()
        }

    var min: Float = 0f
        set(value) {
            field = value
            updateStyle()
        }

    var max: Float = 100f
        set(value) {
            field = value
            updateStyle()
        }

    var progress: Float = 0f
        set(value) {
            field = value
            updateStyle()
        }

    var progressColor: Int = Color.CYAN
        set(value) {
            field = value
            updateStyle()
        }

    var trackColor: Int = -1
        set(value) {
            field = value
            updateStyle()
        }

    var visible: Boolean = true
        set(value) {
            field = value
            updateStyle()
        }

    /**
     * Runs after the property initializers and replaces the default style, so the view's
     * background is set from the start.
     */
    init {
        setType(HorizontalStyle())
    }

    private fun setType(style: ProgressStyle) {
        this.style = style
        // This when has no else, so ProgressStyle can have only these two subtypes for the code to
        // compile.
        val bg = when (style) {
            is CircularShape -> style.drawable
            is HorizontalStyle -> style.drawable
        }
        background = bg
    }

    // Pushes the current settings to the drawable, touching only values that changed
    fun updateStyle() {
        // For example, min 20, max 60 and progress 40 give (40 - 20) / 40 = 0.5. min and max must
        // differ, because equal bounds make this float division yield NaN or infinity.
        val p = (progress - min) / (max - min)
        when (val s = style) {
            is CircularShape -> {
                val d = s.drawable
                if (d.color != progressColor) d.color = progressColor
                if (d.trackColor != trackColor) d.trackColor = trackColor
                if (d.visible != visible) d.visible = visible
                if (d.fill != fill) d.fill = fill
                if (d.progress != p) d.progress = p
            }
            is HorizontalStyle -> {
                val d = s.drawable
                if (d.color != progressColor) d.color = progressColor
                if (d.trackColor != trackColor) d.trackColor = trackColor
                if (d.visible != visible) d.visible = visible
                if (d.progress != p) d.progress = p
            }
        }
    }
}
