/*
 * Extension forms of TapsellPluginUtils' placeholder helpers, as the element classes call them.
 */
package app.view

import android.view.View
import app.tornebex.TapsellPluginUtils
import ir.tapsell.mediation.billboard.ad.draw.Placeholder

fun View.clearPlaceholder() = TapsellPluginUtils.clearPlaceholder(this)

fun View.applyPlaceholder(placeholder: Placeholder) = TapsellPluginUtils.applyPlaceholder(this, placeholder)
