/*
 * Tracks one ad network's outcome for a set of request ids and applies its failures to the shared
 * request waterfall. The base class filters each callback through the ignored ids in state and the
 * id list in holder, both set up here, and calls onRequestError for failures. After updating the
 * waterfall, the handler also fails the mediator's pending request when that request is assigned
 * to this same network.
 */
package adnetwork.state

import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import app.logging.AppLog as Logging
import app.mediation2.AdRequestMediator
import app.data.MutableTriple as PendingRequest
import app.bootstrap.AsyncRunner as TaskRunner
import app.json.Duration as Time
import adnetwork.state.FailedResponse as FailedState
import adnetwork.state.FilledResponse as FilledState
import adnetwork.state.LateFilledResponse as DiscardedFillState
import adnetwork.state.RefillInfo as LateResponse

class RequestErrorHandler(
    val mediator: AdRequestMediator,
    val requestInfo: AdNetworkRequestConfig,
    val adConfig: AdNetworkAdConfig,
    val requestIdHolder: PendingRequest,
    requestIds: List<String>,
    timeout: Time
) : AbstractRequestHandler(0) {
    init {
        // Starts with no ignored ids. Holder gets a mutable copy of requestIds, so later removals leave the
        // caller's list untouched.
        state = ArrayList<String>()
        holder = requestIds.toMutableList()
        TaskRunner.schedule(timeout) { DispatchLambda(this, 3)() }
    }

    /** Fails every network request still pending with [message]. */
    fun fail(message: String) = (holder as ArrayList<String>).toList().forEach { onRequestFailed(it, message) }

    override fun onRequestError(id: String, errorMessage: String) {
        val adState = mediator.requestStateHolder
        val adNetwork = requestInfo.adNetwork
        val store = adState.store
        val waterfall = store.waterfalls[id]
        if (waterfall != null) {
            val item = waterfall.findWaterfallItem(adNetwork)
            if (item != null) {
                val itemState = item.state
                // Errors on empty, discarded or failed entries are only logged. An error on a
                // filled entry becomes a late response with the success flag false.
                if (itemState is EmptyResponse || itemState is DiscardedFillState) {
                    Logging.logger.error(
                        "Mediator", "Request",
                        "Request error was triggered for an adNetwork with an invalid status",
                        "Id" to id, "AdNetwork" to adNetwork, "State" to itemState::class.simpleName
                    )
                } else if (itemState is FailedState) {
                    Logging.logger.warn(
                        "Mediator", "Request",
                        "Request error was triggered for an adNetwork with 'FAILED' status",
                        "Id" to id, "AdNetwork" to adNetwork
                    )
                } else {
                    val staticInfos = store.staticInfos
                    if (itemState is FilledState) {
                        val staticInfo = staticInfos[id]
                            ?: throw InvalidRequestStateError("No request info was found for the provided id")
                        val lateResponse = LateResponse(id, staticInfo.zoneId, adNetwork, null, false, staticInfo.connectionType)
                        store.lateResponseEvents.emit(lateResponse)
                    } else if (itemState is PendingState) {
                        // A pending entry becomes FailedState, carrying the message and its
                        // latency from the pending start. Static info is looked up only when
                        // canStartNext allows a result, so a missing entry throws only in that
                        // case.
                        val latency = com.google.android.gms.internal.auth.j.s().subtract((item.state as PendingState).startTime)
                        item.state = FailedState(errorMessage, latency)
                        if (waterfall.canStartNext()) {
                            val staticInfo = staticInfos[id]
                                ?: throw InvalidRequestStateError("No request info was found for the provided id")
                            val result = store.resolve(id, staticInfo, waterfall)
                            store.resultEvents.emit(result)
                        }
                    }
                }
            }
        }
        val registry = mediator.requestStateHolder
        val requestId = requestIdHolder.first as String
        // The network is looked up first in the registry and then in the store. The whole request
        // fails only if it matches this handler's network, even when the waterfall had no entry
        // for this id.
        var assignedNetwork = registry.pendingRequests[requestId]
        if (assignedNetwork == null) {
            assignedNetwork = registry.store.adNetworks[requestId]
        }
        if (assignedNetwork == adNetwork) {
            mediator.failRequest(requestIdHolder)
        }
    }
}
