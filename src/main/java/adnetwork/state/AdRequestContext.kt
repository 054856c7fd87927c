/*
 * Bundles the ad state, network registry and report storage used for requests. The native layout
 * inflater is taken as a parameter but not kept.
 */
package adnetwork.state

import adstate.AdStateHolder
import nativead.NativeLayoutInflater

internal class AdRequestContext(
    val adStateHolder: AdStateHolder,
    val adapterProvider: AdNetworkRegistry,
    nativeLayoutInflater: NativeLayoutInflater,
    val reportStorage: ir.tapsell.mediation.report.AdReportStore
) {
    val pendingItems = ArrayList<Any>()
}
