/*
 * Base of the adapters built with a kind instead of an ad type: 0 banner, 1 interstitial, 2
 * native. An adapter that loads overrides handle; one that does not refuses the request, and none
 * shows through showAd unless it overrides it.
 */
package app.mediation

import adnetwork.state.RequestErrorHandler
import ads.AdType
import android.app.Activity
import app.mediation2.AdRequest
import app.tornebex.PluginUtils

abstract class BaseFullScreenAdapter(kind: Int) : BaseAdAdapter(
    when (kind) {
        0 -> AdType.BANNER
        1 -> AdType.INTERSTITIAL
        else -> AdType.NATIVE
    }
) {
    override fun loadAd(request: AdRequest, handler: RequestErrorHandler) = handle(request, handler)

    open fun handle(request: AdRequest, handler: RequestErrorHandler) {
        PluginUtils.fail(this)
    }

    override fun showAd(id: String, activity: Activity, reporter: ImpressionReporter) {
        PluginUtils.fail(this)
    }
}
