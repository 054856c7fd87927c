/*
 * dp to pixels with the system display density.
 */
package app.billboard

import android.content.res.Resources

object DimensionUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun toPixels(dp: Int): Int = dpToPx(dp)
}
