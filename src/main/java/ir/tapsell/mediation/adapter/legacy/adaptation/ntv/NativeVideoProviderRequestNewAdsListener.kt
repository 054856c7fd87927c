/*
 * Handles native video load results for a zone with no request id, queueing each outcome on
 * AsyncRunner.execute. Failures go to PendingAdFailure or MultiTask with the zone registry and listener,
 * and a filled ad goes to WorkActionRunner with the zone id.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import tapsell.adapter.PendingAdFailure
import tapsell.adapter.NativeVideoAdStore as ZoneRegistry
import app.billboard.MultiTask
import app.bootstrap.AsyncRunner
import app.bootstrap.WorkActionRunner
import app.mediation2.AdEventListener
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAd
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAdLoadListener

class NativeVideoProviderRequestNewAdsListener(
    private val zoneRegistry: ZoneRegistry,
    private val zoneId: String,
    private val listener: AdEventListener,
) : TapsellNativeVideoAdLoadListener {
    override fun onNoNetwork() {
        // The two no-fill cases differ only in the constant given to PendingAdFailure.
        AsyncRunner.execute(PendingAdFailure(zoneRegistry, listener, 1));
    }

    override fun onNoAdAvailable() {
        AsyncRunner.execute(PendingAdFailure(zoneRegistry, listener, 0));
    }

    override fun onRequestFilled(tapsellNativeVideoAd: TapsellNativeVideoAd) {
        AsyncRunner.execute(WorkActionRunner(zoneRegistry, zoneId, tapsellNativeVideoAd, listener, 4));
    }

    override fun onError(message: String) {
        AsyncRunner.execute(MultiTask(zoneRegistry, 12, message, listener))
    }
}
