/*
 * Whether a network can serve an ad type: AdNetworkAvailable with its adapter, or an AdNetworkError
 * with the reason as message.
 */
package adnetwork.state

import app.mediation.BaseAdAdapter

abstract class AvailabilityState(val state: Any?) {
    val message: String
        get() = state.toString()
}

class AdNetworkAvailable(val adapter: BaseAdAdapter) : AvailabilityState(adapter)
