/*
 * Tells a request's listener that the request failed; kind 29: the app is not active.
 */
package app.billboard

import app.core.RequestListener
import ir.tapsell.mediation.ad.request.state.InactiveAppStatusError

class ListenerCall(private val listener: RequestListener, private val kind: Int) : Runnable {
    override fun run() {
        listener.onFailure(InactiveAppStatusError.message.orEmpty())
    }
}
