/*
 * Refuses a request of a type the adapter does not load (TapsellPluginUtils.throwInvalidRequest,
 * under the name the pre-roll and full-screen adapters call it by, while that file waits in pending/).
 */
package app.tornebex

import app.mediation.BaseAdAdapter
import ir.tapsell.mediation.core.internal.TapsellException

object PluginUtils {
    fun fail(request: BaseAdAdapter): Nothing =
        throw TapsellException("Invalid request type was received in ad network adapter with " + request.type + " type")
}
