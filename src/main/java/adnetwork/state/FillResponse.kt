/*
 * The state of one ad network's entry in a request waterfall, and its part of the fill report.
 * Declared in Kotlin, since the entries implement name as a property (the Java AdNetworkAdapter,
 * set aside in outside/, declared it as getName).
 */
package adnetwork.state

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

interface FillResponse {
    val name: String?

    fun fetchFill(adNetwork: AdNetworkName): AdNetworkFillResponse
}
