/*
 * Describes a successful fill and converts it into a FILLED report with its duration and
 * sub-network results, which default to an empty list.
 */
package adnetwork.state

import app.json.Duration
import app.mediation2.FillStatus
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

internal data class FilledResponse(
    val duration: Duration,
    val subNetworksResponse: List<AdNetworkFillResponse> = emptyList(),
) : FillResponse {
    override val name: String?
        get() = null

    /**
     * The report takes its name from the given network, since this response has no name of its
     * own.
     */
    override fun fetchFill(adNetwork: AdNetworkName): AdNetworkFillResponse =
        AdNetworkFillResponse(
            name = adNetwork.name,
            fillStatus = FillStatus.FILLED,
            duration = duration,
            subNetworksResponse = subNetworksResponse,
        )
}
