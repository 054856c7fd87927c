/*
 * Describes one refill outcome: request, zone, filling network and sub-network, success flag,
 * response and connection type.
 */
package adnetwork.state

import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

internal data class RefillInfo(
    val requestId: String,
    val zoneId: String,
    val filledNetwork: AdNetworkName,
    val filledSubNetwork: String?,
    val filled: Boolean,
    val connectionType: NetworkConnectionType,
    val response: List<Any> = emptyList()
)
