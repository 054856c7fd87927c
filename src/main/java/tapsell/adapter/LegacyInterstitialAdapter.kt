/*
 * The Legacy interstitial adapter: app.billboard.InterstitialLoadTask's context constructor (mode
 * 1), with the same body: one mode-4 AdAction per request id over a shared interstitial store.
 * InterstitialLoadTask waits in pending/ for the billboard loader of its other mode; until it is
 * back, LegacyInitializer imports this class under its name.
 */
package tapsell.adapter

import adnetwork.state.RequestErrorHandler
import ads.AdType
import android.content.Context
import app.bootstrap.AsyncRunner
import app.mediation.BaseFullScreenAdapter
import app.mediation2.AdRequest

class LegacyInterstitialAdapter(private val context: Context) : BaseFullScreenAdapter(1) {
    private val store = AdStore(AdType.INTERSTITIAL)

    override fun handle(request: AdRequest, handler: RequestErrorHandler) {
        for (mediationRequestId in request.ids) {
            AsyncRunner.execute(AdAction(context, request.zoneId, store, handler, mediationRequestId))
        }
    }
}
