/*
 * One ad network's part of a fill report: its name, how its turn ended, how long it took, the
 * error it gave and the answers of its own sub-networks.
 */
package ir.tapsell.mediation.ad.request

import app.json.Duration
import app.mediation2.FillStatus

data class AdNetworkFillResponse(
    val name: String,
    val fillStatus: FillStatus = FillStatus.NOT_REQUESTED,
    val duration: Duration? = null,
    val errorDetails: String? = null,
    val subNetworksResponse: List<AdNetworkFillResponse> = emptyList(),
)
