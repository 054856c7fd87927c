/*
 * Shows a loaded element's view: it plays the element's appear animations on it.
 */
package ir.tapsell.sdk

import android.view.View

object ViewUtils {
    @JvmStatic
    fun display(view: View, animations: List<*>) = view.applyAnimation(animations)
}
