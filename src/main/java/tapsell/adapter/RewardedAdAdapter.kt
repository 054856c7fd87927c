/*
 * Rewarded ad adapter. loadAd launches one mode-4 AdAction per request id, which asks the Tapsell
 * SDK for an ad in the request's zone and hands store to the SDK callback. showAd then reads that
 * store, so it succeeds only for ids that have a recorded FullScreenAdInfo.
 */
package tapsell.adapter

import adnetwork.state.RequestErrorHandler
import android.app.Activity
import android.content.Context
import app.bootstrap.AsyncRunner
import app.bootstrap.WorkActionRunner
import app.mediation.BaseAdAdapter
import app.mediation.ImpressionReporter
import app.mediation2.AdRequest
import ads.AdType
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork as AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException

class RewardedAdAdapter(
  val context: Context
) : BaseAdAdapter() {
  val store: AdStore = AdStore(AdType.REWARDED)

  override fun loadAd(request: AdRequest, callback: RequestErrorHandler) {
    // Each id becomes its own SDK request, so a request with three ids makes three separate calls.
    for (id in request.ids) {
      AsyncRunner.launch(
        AdAction(
          context,
          request.zoneId,
          store,
          callback,
          id
        )
      )
    }
  }

  @Throws(AdNotFoundException::class)
  override fun showAd(id: String, activity: Activity, adPresenter: ImpressionReporter) {
    val store = this.store
    // An id with no recorded ad throws AdNotFoundException, which carries the legacy network name,
    // this store's type and the id.
    val ad: FullScreenAdInfo = store.ads[id]
      ?: throw AdNotFoundException(AdNetwork.AdNetworkName.Legacy, store.type, id)
    // Display runs asynchronously as a WorkActionRunner with code 8, given the stored ad, the
    // reporter and the store.
    AsyncRunner.launch(
      WorkActionRunner(
        activity,
        ad,
        adPresenter,
        store,
        8
      )
    )
  }
}
