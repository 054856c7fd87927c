/*
 * A zone's waterfall as the mediator keeps it: its id, the zone, the ad type and, in d, the
 * network configs to try in order.
 */
package ir.tapsell.mediation.ad.waterfall

import ads.AdType
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig

data class Waterfall(
    val id: String,
    val zoneId: String,
    val type: AdType,
    val d: List<AdNetworkAdConfig>,
)
