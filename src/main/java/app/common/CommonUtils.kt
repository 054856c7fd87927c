/*
 * Static slots of the billboard elements: the page registry that follows destroyed and updated
 * (mute-toggled) ads, shared by the video, icon and web elements, and the placeholder helper.
 */
package app.common

import android.view.View
import app.billboard.PageRegistry
import app.tornebex.TapsellPluginUtils
import ir.tapsell.mediation.billboard.ad.draw.Placeholder

object CommonUtils {
    @JvmStatic
    var adRegistry: PageRegistry? = null

    /** The same slot under the name the icon and web elements use. */
    @JvmStatic
    var eventRegistry: PageRegistry?
        get() = adRegistry
        set(value) {
            adRegistry = value
        }

    @JvmStatic
    fun applyPlaceholder(view: View, placeholder: Placeholder) = TapsellPluginUtils.applyPlaceholder(view, placeholder)
}
