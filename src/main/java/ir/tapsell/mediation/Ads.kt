/*
 * The SDK's public calls: ask for a rewarded ad in a zone, and show a filled ad by its id. Both
 * need the mediator component, which exists once the SDK has started.
 */
package ir.tapsell.mediation

import adnetwork.state.RegistryProvider
import android.app.Activity
import android.util.Log
import app.billboard.MultiTask
import app.bootstrap.ComponentRegistry2
import app.core.AdShowListener
import app.core.RequestListener
import ir.tapsell.mediation.core.internal.TapsellException
import mediator.RewardedAdProvider

object Ads {
    private const val NO_MEDIATOR =
        "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed."

    @JvmStatic
    fun requestRewardedAd(zoneId: String, listener: RequestListener) {
        val mediator = ComponentRegistry2.getComponent(RewardedAdProvider::class.java) as RegistryProvider?
        if (mediator == null) {
            Log.e("Tapsell", "Unable to request for rewarded ad.", TapsellException(NO_MEDIATOR))
            return
        }
        mediator.requestRewardedAd(zoneId, listener)
    }

    /** Shows the filled ad of this id (MultiTask kind 6); the listener hears what happens to it. */
    @JvmStatic
    fun showRewardedAd(adId: String, activity: Activity, listener: AdShowListener) = MultiTask(adId, activity, listener).invoke()
}
