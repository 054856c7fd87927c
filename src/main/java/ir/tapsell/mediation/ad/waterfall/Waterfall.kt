/*
 * The ordered network configs the server chose for a zone (d), with the waterfall's id and type.
 */
package ir.tapsell.mediation.ad.waterfall

import ads.AdType
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig

data class Waterfall(val id: String, val zoneId: String, val type: AdType, val d: List<AdNetworkAdConfig>)
