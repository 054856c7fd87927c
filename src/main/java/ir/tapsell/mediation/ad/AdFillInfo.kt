/*
 * Immutable record of one filled ad request, holding its ids, ad type, network, latency,
 * connection type and format. subNetwork is its only nullable field.
 */
package ir.tapsell.mediation.ad

import ads.AdType
import format.AdFormatType
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName as AdNetwork
import com.squareup.moshi.JsonClass as GenerateAdapter
import adnetwork.state.NetworkConnectionType as NetworkType
import app.json.Duration

@GenerateAdapter(generateAdapter = true)
data class AdFillInfo(
    val requestId: String,
    val zoneId: String,
    val waterfallId: String,
    val type: AdType,
    val adNetwork: AdNetwork,
    val subNetwork: String?,
    val requestResponseLatency: Duration,
    val connectionType: NetworkType,
    val options: AdFormatType,
)
