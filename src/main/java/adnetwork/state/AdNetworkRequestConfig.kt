/*
 * Pairs an ad network with the list of numeric ids used for one request.
 */
package adnetwork.state

import ir.tapsell.mediation.adnetwork.a_2.a_3

internal data class AdNetworkRequestConfig(
    val adNetwork: a_3,
    val ids: List<Long>,
)
