/*
 * Carries the outcome emitted on resultEvents: whether the request filled, by which network and
 * sub-network, its latency, and per-network details.
 */
package adnetwork.state

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import app.json.Duration as Time
import java.util.ArrayList

data class RequestResult(
    val staticInfo: RequestStaticInfo,
    val filled: Boolean,
    val filledNetwork: AdNetworkName?,
    val filledSubNetwork: String?,
    val responseLatency: Time,
    val waterfallResult: ArrayList<AdNetworkFillResponse>,
    val adNetworkErrors: Map<*, *>
)
