/*
 * Handles native banner request results for a zone with no request id. Success queues
 * AdLoadCallback with the ad id and zone id, and an error queues MultiTask with the message, both
 * through AsyncRunner.execute.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import tapsell.adapter.AdLoadCallback
import tapsell.adapter.NativeAdStore as AdRegistry
import app.billboard.MultiTask
import app.bootstrap.AsyncRunner
import app.mediation2.AdEventListener
import ir.tapsell.sdk.TapsellAdRequestListener

class NativeBannerProviderRequestNewAdsListener(
    private val adRegistry: AdRegistry,
    private val listener: AdEventListener,
    private val zoneId: String,
) : TapsellAdRequestListener() {
    override fun onAdAvailable(adId: String?) {
        AsyncRunner.execute(AdLoadCallback(adRegistry, listener, adId, zoneId, 1))
    }

    override fun onError(message: String?) {
        AsyncRunner.execute(MultiTask(adRegistry, message, 11, listener))
    }
}
