/*
 * Stateless fill response that reports only the network name, leaving every other report field at
 * its default.
 */
package adnetwork.state

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

internal object EmptyResponse : FillResponse {
    override val name: String?
        get() = null

    override fun fetchFill(adNetwork: AdNetworkName): AdNetworkFillResponse =
        AdNetworkFillResponse(name = adNetwork.name)
}
