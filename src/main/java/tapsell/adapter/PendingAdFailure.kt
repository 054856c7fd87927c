/*
 * Fails the first pending request of a NativeVideoAdStore when no ad can be supplied. failureReason
 * picks the message: 0 means no ad available, anything else no connection. With no pending id
 * nothing is reported. Otherwise the failure is followed by an AdStateRunnable with code 2 for the
 * same id on that store.
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler
import app.bootstrap.AsyncRunner
import app.mediation2.AdEventListener
import app.tasks.AdStateRunnable

class PendingAdFailure(
  val videoAdStore: NativeVideoAdStore,
  val loadHandler: AdEventListener,
  val failureReason: Int
) : Function0<Unit> {
  override fun invoke() {
    when (failureReason) {
      0 -> {
        val newId = videoAdStore.pendingRequestIds.firstOrNull()
        if (newId != null) {
          (loadHandler as AbstractRequestHandler).failRequest(newId, "No ad available")
          AsyncRunner.submit(AdStateRunnable(videoAdStore, 2, newId))
        }
      }
      else -> {
        val newId = videoAdStore.pendingRequestIds.firstOrNull()
        if (newId != null) {
          (loadHandler as AbstractRequestHandler).failRequest(newId, "No connection.")
          AsyncRunner.submit(AdStateRunnable(videoAdStore, 2, newId))
        }
      }
    }
  }
}
