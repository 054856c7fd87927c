/*
 * Loads interstitial ads for a mediation response in one of two ways, picked by the constructor
 * that built the task. The loader constructor sends one interstitial request for the response's
 * zone, carrying all of its ids, through a network courier built from this task and the error
 * handler. The context constructor instead starts one background action per id, and all of those
 * actions share a single interstitial ad store.
 */
package app.billboard

import android.content.Context
import app.bootstrap.AsyncRunner
import app.mediation.BaseFullScreenAdapter
import ads.AdType
import app.mediation2.AdRequest as MediationResponse
import app.billboard.BillboardNetwork as AdCallback
import adnetwork.state.RequestErrorHandler
import tapsell.adapter.AdAction
import tapsell.adapter.AdStore
import ir.tapsell.mediation.billboard.ad.load.AdRequest.Interstitial
import ir.tapsell.sdk.NetworkCourier

internal class InterstitialLoadTask : BaseFullScreenAdapter {
    // 0: loads through the courier, 1: loads each request directly with the context
    private val mode: Int
    private val target: Any
    internal val state: Any

    constructor(loadCourier: AdLoader, listener: AdCallback?, listenerNotifier: AdLoader) : super(1) {
        mode = 0
        target = loadCourier
        state = mutableMapOf<Any, Any>()
    }

    constructor(context: Context) : super(1) {
        mode = 1
        target = context
        state = AdStore(AdType.INTERSTITIAL)
    }

    override fun handle(response: MediationResponse, errorCollector: RequestErrorHandler) {
        when (mode) {
            0 -> {
                val zoneId = response.zoneId as String
                val request = Interstitial(zoneId)
                // The courier takes this task and the error handler along with the request, so the
                // whole id list travels as a single request.
                val courier = NetworkCourier(this, 8, errorCollector)
                (target as AdLoader).requestAds(request, response.ids as List<String>, courier)
            }
            else -> {
                // Each id gets its own action on AsyncRunner, so an empty id list starts nothing
                // and duplicate ids start duplicate actions.
                for (mediationRequestId in response.ids as List<String>) {
                    val store = state as AdStore
                    val context = target as Context
                    val zoneId = response.zoneId as String
                    AsyncRunner.execute(AdAction(context, zoneId, store, errorCollector, mediationRequestId))
                }
            }
        }
    }
}
