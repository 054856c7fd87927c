/*
 * The state of a waterfall entry whose network was asked and has not answered yet, with the time
 * it was asked.
 */
package adnetwork.state

import app.json.Duration
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

class PendingState(val startTime: Duration) : FillResponse {
    override val name: String?
        get() = null

    override fun fetchFill(adNetwork: AdNetworkName): AdNetworkFillResponse = AdNetworkFillResponse(name = adNetwork.name)
}
