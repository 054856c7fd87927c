/*
 * Delivers a native ad load outcome to the request handler, branching on outcomeKind. Action 0
 * fails the request named by adId with the text in messageOrZoneId. Any other action takes a pending
 * request id from the NativeAdStore, stores the ad under it or fails it. Every reported outcome is
 * followed by an AdStateRunnable with code 2 for that id.
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler
import app.bootstrap.AsyncRunner
import app.mediation2.AdEventListener
import app.tasks.AdStateRunnable

class AdLoadCallback(
  val nativeAdStore: NativeAdStore,
  val loadHandler: AdEventListener,
  val adId: String?,
  val messageOrZoneId: String?,
  val outcomeKind: Int
) : Function0<Unit> {
  override fun invoke() {
    when (outcomeKind) {
      0 -> {
        // A null message is sent as an empty string.
        val message = messageOrZoneId ?: ""
        (loadHandler as AbstractRequestHandler).failRequest(adId as String, message)
        AsyncRunner.submit(AdStateRunnable(nativeAdStore, 2, adId))
      }
      else -> {
        // If this yields no id, nothing is reported or scheduled.
        val newRequestId = nativeAdStore.pendingRequestIds.firstOrNull()
        if (newRequestId != null) {
          val key = adId
          if (key != null) {
            // messageOrZoneId is stored as the zone id and adId as the info.
            nativeAdStore.ads[newRequestId] = NativeAdInfo(messageOrZoneId as String, key)
            (loadHandler as AbstractRequestHandler).onRequestSuccess(newRequestId)
            AsyncRunner.submit(AdStateRunnable(nativeAdStore, 2, newRequestId))
          } else {
            (loadHandler as AbstractRequestHandler).failRequest(newRequestId, "Ad id is null")
            AsyncRunner.submit(AdStateRunnable(nativeAdStore, 2, newRequestId))
          }
        }
      }
    }
  }
}
