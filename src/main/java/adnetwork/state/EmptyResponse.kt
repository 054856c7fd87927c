/*
 * Stateless fill response that reports only the network name, leaving every other report field at
 * its default.
 */
package adnetwork.state

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.a_2.a_3

internal object EmptyResponse : FillResponse {
    override val name: String?
        get() = null

    override fun fetchFill(adNetwork: a_3): AdNetworkFillResponse =
        AdNetworkFillResponse(name = adNetwork.name)
}
