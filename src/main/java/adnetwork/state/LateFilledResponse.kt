/*
 * Converts a late fill into a LATE_FILL report with its duration and sub-network results, with no
 * error details and no name of its own.
 */
package adnetwork.state

import app.json.Duration
import app.mediation2.FillStatus
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

internal data class LateFilledResponse(
    val duration: Duration,
    val subNetworksResponse: List<AdNetworkFillResponse> = emptyList(),
) : FillResponse {
    override val name: String?
        get() = null

    /**
     * Same as FilledResponse except for the status it reports.
     */
    override fun fetchFill(adNetwork: AdNetworkName): AdNetworkFillResponse =
        AdNetworkFillResponse(name = adNetwork.name, fillStatus = FillStatus.LATE_FILL,
            duration = duration,
            subNetworksResponse = subNetworksResponse)
}
