/*
 * Delivers a native ad load outcome to the request handler, branching on callbackAction. Action 0
 * fails the request named by adId with the text in listener. Any other action takes a pending
 * request id from the NativeAdStore, stores the ad under it or fails it. Every reported outcome is
 * followed by an AdStateRunnable with code 2 for that id.
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler
import app.bootstrap.AsyncRunner
import app.mediation2.AdEventListener
import app.tasks.AdStateRunnable
import app.util.CollectionUtils

class AdLoadCallback(
  val callback: NativeAdStore,
  val callbackObj: AdEventListener,
  val adId: String?,
  val listener: String?,
  val callbackAction: Int
) : Function0<Unit> {
  override fun invoke() {
    when (callbackAction) {
      0 -> {
        // A null message is sent as an empty string.
        val message = listener ?: ""
        (callbackObj as AbstractRequestHandler).failRequest(adId as String, message)
        AsyncRunner.submit(AdStateRunnable(callback, 2, adId))
      }
      else -> {
        // If this yields no id, nothing is reported or scheduled.
        val newRequestId = CollectionUtils.firstOrNull(callback.pendingRequestIds) as String?
        if (newRequestId != null) {
          val key = adId
          if (key != null) {
            // listener is stored as the zone id and adId as the info.
            callback.ads[newRequestId] = NativeAdInfo(listener as String, key)
            (callbackObj as AbstractRequestHandler).onRequestSuccess(newRequestId)
            AsyncRunner.submit(AdStateRunnable(callback, 2, newRequestId))
          } else {
            (callbackObj as AbstractRequestHandler).failRequest(newRequestId, "Ad id is null")
            AsyncRunner.submit(AdStateRunnable(callback, 2, newRequestId))
          }
        }
      }
    }
  }
}
