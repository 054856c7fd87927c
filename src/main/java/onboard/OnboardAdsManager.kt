/*
 * The billboard's onboard-ads manager, subscribed to the show-init signal (DispatchLambda kind 11,
 * which calls it BuyIntentRequest). What handleAdId did for a shown ad was lost with its body, so
 * it does nothing.
 */
package onboard

import android.content.Context
import app.billboard.BillboardConfigRequest
import app.billboard.BillboardEvents
import app.billboard.PageRegistry

class OnboardAdsManager(
    val context: Context,
    val adStateNotifier: BillboardEvents,
    val onboardAdsHolder: PageRegistry,
    val config: BillboardConfigRequest
) {
    companion object {
        @JvmStatic
        fun handleAdId(manager: OnboardAdsManager, adId: String) {
        }
    }
}
