/*
 * Changes what is visible in an OverlayLayout: id 0 raises the content view when keepOnTop is set
 * and otherwise hides the overlay, while any other id clears the layout's placeholder.
 */
package app.billboard

import android.view.View
import app.view.clearPlaceholder
import app.billboard.PlayerView as OverlayLayout
import kotlin.jvm.internal.Lambda

/** Visibility updates for an [OverlayLayout]; [id] selects which one runs. */
internal class VisibilityAction(
    private val layout: OverlayLayout,
    private val id: Int
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (id) {
            0 -> {
                if (layout.keepOnTop) {
                    layout.contentView.bringToFront()
                } else {
                    // INVISIBLE keeps the overlay's space in the layout, unlike GONE.
                    layout.overlayView.visibility = View.INVISIBLE
                }
            }
            else -> layout.clearPlaceholder()
        }
    }
}
