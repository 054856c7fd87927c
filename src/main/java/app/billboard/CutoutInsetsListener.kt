/*
 * Sets a view's margins from the current window insets instead of padding, then consumes the
 * insets. System bars are always included. The display cutout is added only when the top cutout's
 * center lies outside the middle fifth of the screen width.
 */
package app.billboard

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

class CutoutInsetsListener(@JvmField val type: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val cutout = insets.displayCutout
        val typesMask = WindowInsets.Type.systemBars()
        var adjustedMask = typesMask
        if (cutout != null) {
            val cutoutRects = cutout.boundingRects
            // A cutout with only empty bounding rects is treated as absent.
            if (cutoutRects.isNotEmpty() && cutoutRects.any { !it.isEmpty }) {
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
                val cutoutCenterX = cutout.boundingRectTop.exactCenterX()
                // For a 1080 px wide screen the band is 432 to 648. A notch centered at 540 keeps
                // only system bar insets, while one at 900 also adds the cutout inset.
                val withinPillRegion = cutoutCenterX in (screenWidth * 0.4f)..(screenWidth * 0.6f)
                adjustedMask = if (withinPillRegion) {
                    typesMask
                } else {
                    typesMask or WindowInsets.Type.displayCutout()
                }
            }
        }
        val insetsResult = insets.getInsets(adjustedMask)
        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.setMargins(
                insetsResult.left,
                insetsResult.top,
                insetsResult.right,
                insetsResult.bottom
            )
        }
        // Returning CONSUMED stops child views from also applying these insets.
        return WindowInsets.CONSUMED
    }
}
