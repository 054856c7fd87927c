/*
 * One network's entry in a request's waterfall and the state it is in.
 */
package adnetwork.state

import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

class AdNetworkState(@JvmField val name: AdNetworkName, @JvmField var state: FillResponse)
