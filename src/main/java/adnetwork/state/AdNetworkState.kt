/*
 * One network's entry in a request's waterfall and the state it is in.
 */
package adnetwork.state

import ir.tapsell.mediation.adnetwork.a_2.a_3

class AdNetworkState(@JvmField val name: a_3, @JvmField var state: FillResponse)
