/*
 * The SDK's public calls: ask for a rewarded ad in a zone (ActionLambda kind 22), and show a filled
 * ad by its id. Both need the mediator component, which exists once the SDK has started.
 */
package ir.tapsell.mediation

import adnetwork.state.RegistryProvider
import android.app.Activity
import android.util.Log
import app.billboard.MultiTask
import app.bootstrap.SdkComponentRegistry
import app.core.AdShowListener
import app.billboard.ActionLambda
import app.core.RequestListener
import ir.tapsell.mediation.core.internal.TapsellException
import mediator.RewardedAdProvider

object Ads {
    private const val NO_MEDIATOR =
        "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed."

    @JvmStatic
    fun requestRewardedAd(zoneId: String, listener: RequestListener) {
        ActionLambda(listener, zoneId, 22).invoke()
    }

    /** Shows the filled ad of this id (MultiTask kind 6); the listener hears what happens to it. */
    @JvmStatic
    fun showRewardedAd(adId: String, activity: Activity, listener: AdShowListener) = MultiTask(adId, activity, listener).invoke()
}
