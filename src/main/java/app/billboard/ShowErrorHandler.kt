/*
 * Reacts to web ad view events chosen by kind. Kind 0 toggles mute through the page script if a
 * web ad exists; kind 1 reports a show failure from a message; other kinds report a script load
 * failure.
 */
package app.billboard

import ir.tapsell.mediation.core.internal.TapsellException

/**
 * Handles web ad view events; [kind] selects the event handled.
 */
internal class ShowErrorHandler(
    private val owner: WebAdView,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> owner.webAd?.callFunction("toggleMuteState")
            1 -> owner.onShowFailure(TapsellException("Webview ad show failure: " + (value as String)))
            else -> owner.onShowFailure(TapsellException("Javascript load failure", value as Throwable))
        }
    }
}
