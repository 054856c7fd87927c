/*
 * Pairs an ad network with the list of request ids used for one request.
 */
package adnetwork.state

import ir.tapsell.mediation.adnetwork.a_2.a_3

data class AdNetworkRequestConfig(
    val adNetwork: a_3,
    val ids: List<String>,
)
