/*
 * Small callbacks chosen by kind. Kind 1 ends an image element's loading: it takes the
 * placeholder off the image view it holds. Kind 5 is a full-screen page's orientation-change callback:
 * it lets each element of the page on screen redo its own layout for the new orientation and
 * shows or hides the element by its portrait/landscape visibility.
 */
package app.billboard

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet

internal class ViewCallback(
    private val target: Any?,
    private val kind: Int
) : () -> Unit {
    /** The image view of kind 1. */
    val imageView: Any? get() = target

    override fun invoke() {
        when (kind) {
            1 -> app.tornebex.TapsellPluginUtils.clearPlaceholder(target as View)
            5 -> {
                val page = target as FullScreenPage
                val layout = page.contentLayout ?: return
                val elements = page.getLastPage()?.elements ?: return
                val context = layout.context
                val constraints = ConstraintSet()
                constraints.clone(layout)
                for (element in elements) {
                    element.layout(context, constraints)
                    if (element.appearanceState == VisibilityEvent.APPEARED) {
                        element.elementView?.visibility =
                            if (element.isVisibleInOrientation(context)) View.VISIBLE else View.INVISIBLE
                    }
                }
                constraints.applyTo(layout)
            }
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
