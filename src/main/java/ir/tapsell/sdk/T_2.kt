/*
 * Static holder of the SDK: g is the shared pair of element and ad state notifiers, D plays an
 * element's appear animations.
 */
package ir.tapsell.sdk

import android.view.View
import ir.tapsell.mediation.billboard.ad.element.ElementNotifiers

object T_2 {
    @JvmStatic var g: ElementNotifiers? = null

    @JvmStatic fun D(view: View, animations: List<*>) = view.applyAnimation(animations)
}
