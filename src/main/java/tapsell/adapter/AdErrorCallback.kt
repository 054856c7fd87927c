/*
 * Fails the request named by callbackObj, using the text held in adId as the message. Both values
 * of error take the same path.
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler
import app.mediation2.AdEventListener

class AdErrorCallback(
  val callback: AdEventListener,
  val callbackObj: String,
  val adId: String,
  val error: Int
) : Function0<Unit> {
  override fun invoke() {
    when (error) {
      0 -> (callback as AbstractRequestHandler).failRequest(callbackObj, adId)
      else -> (callback as AbstractRequestHandler).failRequest(callbackObj, adId)
    }
  }
}
