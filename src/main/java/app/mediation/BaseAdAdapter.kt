/*
 * Base of a network's adapter for one ad type: it loads ads for the request ids of an AdRequest,
 * answering through the handler, and shows a loaded ad by id.
 */
package app.mediation

import adnetwork.state.RequestErrorHandler
import ads.AdType
import android.app.Activity
import app.mediation2.AdRequest

abstract class BaseAdAdapter(open val type: AdType = AdType.REWARDED) {
    val networkKey: AdType
        get() = type

    abstract fun loadAd(request: AdRequest, handler: RequestErrorHandler)

    abstract fun showAd(id: String, activity: Activity, reporter: ImpressionReporter)
}
