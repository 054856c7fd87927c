/*
 * Reports the outcome of a native banner ad request to the mediation layer by queueing a task on
 * AsyncRunner.execute. The task carries the registry, the listener, the request id and either the zone
 * id or the error text.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import tapsell.adapter.AdAction
import tapsell.adapter.AdLoadCallback
import tapsell.adapter.NativeAdStore as AdRegistry
import app.bootstrap.AsyncRunner
import app.mediation2.AdEventListener
import ir.tapsell.sdk.TapsellAdRequestListener

class NativeBannerProviderRequestListener(
    private val adRegistry: AdRegistry,
    private val listener: AdEventListener,
    private val requestId: String,
    private val zoneId: String,
) : TapsellAdRequestListener() {
    override fun onAdAvailable(adId: String?) {
        AsyncRunner.execute(AdAction(adId, adRegistry, listener, requestId, zoneId, 0));
    }

    override fun onError(error: String?) {
        AsyncRunner.execute(AdLoadCallback(adRegistry, listener, requestId, error, 0))
    }
}
