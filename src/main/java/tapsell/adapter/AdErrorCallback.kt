/*
 * Fails the request named by failedRequestId, with message as the failure text. Both values
 * of error take the same path.
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler
import app.mediation2.AdEventListener

class AdErrorCallback(
  val callback: AdEventListener,
  val failedRequestId: String,
  val message: String,
  val error: Int
) : Function0<Unit> {
  override fun invoke() {
    when (error) {
      0 -> (callback as AbstractRequestHandler).failRequest(failedRequestId, message)
      else -> (callback as AbstractRequestHandler).failRequest(failedRequestId, message)
    }
  }
}
