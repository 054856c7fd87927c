/*
 * Pairs an ad network with the list of request ids used for one request.
 */
package adnetwork.state

import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

data class AdNetworkRequestConfig(
    val adNetwork: AdNetworkName,
    val ids: List<String>,
)
