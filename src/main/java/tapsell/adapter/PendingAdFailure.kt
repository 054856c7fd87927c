/*
 * Fails the first pending request of a NativeVideoAdStore when no ad can be supplied. listener
 * picks the message: 0 means no ad available, anything else no connection. With no pending id
 * nothing is reported. Otherwise the failure is followed by an AdStateRunnable with code 2 for the
 * same id on that store.
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler
import app.bootstrap.AsyncRunner
import app.mediation2.AdEventListener
import app.tasks.AdStateRunnable
import app.util.CollectionUtils

class PendingAdFailure(
  val callback: NativeVideoAdStore,
  val callbackObj: AdEventListener,
  val listener: Int
) : Function0<Unit> {
  override fun invoke() {
    when (listener) {
      0 -> {
        val newId = CollectionUtils.firstOrNull(callback.pendingRequestIds) as String?
        if (newId != null) {
          (callbackObj as AbstractRequestHandler).failRequest(newId, "No ad available")
          AsyncRunner.submit(AdStateRunnable(callback, 2, newId))
        }
      }
      else -> {
        val newId = CollectionUtils.firstOrNull(callback.pendingRequestIds) as String?
        if (newId != null) {
          (callbackObj as AbstractRequestHandler).failRequest(newId, "No connection.")
          AsyncRunner.submit(AdStateRunnable(callback, 2, newId))
        }
      }
    }
  }
}
