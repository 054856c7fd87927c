/*
 * Starts one rewarded request once its zone's waterfall is known (the package name is borrowed;
 * this is not WorkManager): it records the request's static facts and an entry per network in the
 * request store, keeps the waterfall and the listener on the mediator and asks the first network.
 * The request holder carries the request id (first), the ad type (second) and the zone id (third).
 */
package androidx.work

import adnetwork.state.AdNetworkState
import adnetwork.state.AdNetworkWaterfall
import adnetwork.state.EmptyResponse
import adnetwork.state.RequestStaticInfo
import ads.AdType
import app.core.RequestListener
import app.data.MutableTriple
import app.mediation2.AdRequestMediator
import ir.tapsell.mediation.ad.waterfall.Waterfall

class a_2(
    private val mediator: AdRequestMediator,
    private val kind: Int,
    private val request: MutableTriple,
    private val listener: RequestListener
) {
    fun b(waterfall: Waterfall) {
        val requestId = request.first as String
        val staticInfo = RequestStaticInfo(
            requestId,
            request.third as String,
            request.second as AdType,
            waterfall.id,
            mediator.networkInfoHelper.getConnectionType(),
            ir.tapsell.mediation.core.ConfigReads.configId(mediator.config)
        )
        val store = mediator.requestStateHolder.store
        store.staticInfos[requestId] = staticInfo
        store.waterfalls[requestId] = AdNetworkWaterfall(ArrayList(waterfall.d.map { AdNetworkState(it.adNetwork, EmptyResponse) }))
        mediator.waterfalls[requestId] = waterfall
        mediator.pendingRequests[requestId] = listener
        mediator.requestAd(request)
    }
}
