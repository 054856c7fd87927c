/*
 * Describes a network that failed to fill and turns it into a FAILED fill report carrying the
 * error message, duration and sub-network responses.
 */
package adnetwork.state

import app.json.Duration
import app.mediation2.FillStatus
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

internal data class FailedResponse(
    val message: String,
    val duration: Duration,
    val subNetworksResponse: List<AdNetworkFillResponse> = emptyList(),
) : FillResponse {
    /**
     * Unlike the other fill responses, this one exposes its message as its name.
     */
    override val name: String
        get() = message

    override fun fetchFill(adNetwork: AdNetworkName): AdNetworkFillResponse =
        AdNetworkFillResponse(
            name = adNetwork.name,
            fillStatus = FillStatus.FAILED,
            duration = duration,
            errorDetails = message,
            subNetworksResponse = subNetworksResponse,
        )
}
