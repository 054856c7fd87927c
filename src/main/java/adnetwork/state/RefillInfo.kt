/*
 * Describes one refill outcome: request, zone, filling network and sub-network, success flag,
 * response and connection type.
 */
package adnetwork.state

import ir.tapsell.mediation.adnetwork.a_2.a_3

internal data class RefillInfo(
    val requestId: String,
    val zoneId: String,
    val filledNetwork: a_3,
    val filledSubNetwork: String?,
    val filled: Boolean,
    val connectionType: NetworkType2,
    val response: List<Any> = emptyList()
)
