/*
 * Fails the request id with a message chosen by type: 0 and 2 report no ad available, and every
 * other value reports no connection.
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler
import app.mediation2.AdEventListener

class AdUnavailableCallback(
  val callback: AdEventListener,
  val id: String,
  val type: Int
) : Function0<Unit> {
  override fun invoke() {
    when (type) {
      0, 2 -> (callback as AbstractRequestHandler).failRequest(id, "No ad available")
      else -> (callback as AbstractRequestHandler).failRequest(id, "No connection.")
    }
  }
}
