/*
 * The name the pre-roll and full-screen adapters call TapsellPluginUtils.throwInvalidRequest by.
 */
package app.tornebex

import app.mediation.BaseAdAdapter

object PluginUtils {
    fun fail(request: BaseAdAdapter) = TapsellPluginUtils.throwInvalidRequest(request)
}
