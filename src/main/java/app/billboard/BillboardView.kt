/*
 * Custom view whose background is a drawable supplied by its background type, circular by default
 * or horizontal when horizontal is true. Changing horizontal swaps the type, and the type setter
 * installs the new drawable as the view background. syncProperties then copies color and visible
 * into that drawable, so every setter ends with the drawable matching the view's fields.
 */
package app.billboard

import android.content.Context
import android.graphics.Color
import android.view.View

class BillboardView(context: Context) : View(context) {
    private var type : BackgroundType = CircularBackground()
        set(value) {
            field = value
            // Each background type carries the drawable shown behind the view
            background = when (value) {
                is CircularBackground -> value.background
                is HorizontalBackground -> value.background
            }
        }
    var horizontal: Boolean = false
        set(value) {
            // The type is rebuilt only on a real change, so setting the same value keeps the
            // current drawable.
            if (field != value) {
                field = value
                type =  if(value)
                    HorizontalBackground()
                else
                    CircularBackground()
                // A fresh background starts with its own values, so the current color and
                // visibility are pushed into it.
                syncProperties()
            }
        }
    var color = Color.BLACK
        set(value) {
            field = value
            syncProperties()
        }

    var visible: Boolean = true
        set(value) {
            field = value
            syncProperties()
        }

    init {
        // Property initializers bypass the setter, so this assignment is what installs the first
        // background drawable.
        type = CircularBackground()
    }

    /**
     * Writes each property only when it differs from the view's field.
     */
    fun syncProperties() {
        when (type) {
            is CircularBackground -> {
                val bg = (type as CircularBackground).background
                if (bg.color != color) {
                    bg.color = color
                }
                if (bg.visible != visible) {
                    bg.visible = visible
                }
            }
            is HorizontalBackground -> {
                val bg = (type as HorizontalBackground).background
                // A compareTo result of zero means equal, the same check as in the circular
                // branch.
                if (bg.color.compareTo(color) != 0) {
                    bg.color = color
                }
                if (bg.visible.compareTo(visible) != 0) {
                    bg.visible = visible
                }
            }
        }
    }
}
