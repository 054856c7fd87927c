/*
 * Keeps RequestState maps by key: pending requests are public and mutable, filled ones private.
 */
package adnetwork.state

import adnetwork.state.AdFillResolver as RequestStateHolder
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName as RequestState

class RequestStateStore(
    val requestStateHolder: RequestStateHolder
) {
    val pendingRequests: MutableMap<String, RequestState> = mutableMapOf()
    private val filledRequests: MutableMap<String, RequestState> = mutableMapOf()
    val store: RequestStateHolder
        get() = requestStateHolder
}
