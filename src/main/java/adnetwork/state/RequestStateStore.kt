/*
 * Keeps maps from request id to ad network: pending requests are public and mutable, filled ones private.
 */
package adnetwork.state

import adnetwork.state.AdFillResolver as RequestStateHolder
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

class RequestStateStore(
    val requestStateHolder: RequestStateHolder
) {
    val pendingRequests: MutableMap<String, AdNetworkName> = mutableMapOf()
    private val filledRequests: MutableMap<String, AdNetworkName> = mutableMapOf()
    val store: RequestStateHolder
        get() = requestStateHolder
}
