/*
 * Turns native video load callbacks from the Tapsell SDK into mediation events for one request id,
 * queueing each outcome as a task on AsyncRunner.execute. A loaded TapsellNativeVideoAd goes to AdAction
 * along with the zone registry and zone id.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import tapsell.adapter.AdAction
import tapsell.adapter.AdErrorCallback
import tapsell.adapter.AdUnavailableCallback
import tapsell.adapter.NativeVideoAdStore as ZoneRegistry
import app.bootstrap.AsyncRunner
import app.mediation2.AdEventListener
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAd
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAdLoadListener

class NativeVideoProviderRequestListener(
    private val listener: AdEventListener,
    private val requestId: String,
    private val zoneRegistry: ZoneRegistry,
    private val zoneId: String,
) : TapsellNativeVideoAdLoadListener {
    override fun onNoNetwork() {
        // No network and no ad available share AdUnavailableCallback and differ only in the
        // trailing constant.
        AsyncRunner.execute(AdUnavailableCallback(listener, requestId, 1))
    }

    override fun onNoAdAvailable() {
        AsyncRunner.execute(AdUnavailableCallback(listener, requestId, 0))
    }

    override fun onRequestFilled(tapsellNativeVideoAd: TapsellNativeVideoAd) {
        AsyncRunner.execute(AdAction(zoneRegistry, requestId, zoneId, tapsellNativeVideoAd, listener))
    }

    override fun onError(message: String) {
        // The error text goes to AdErrorCallback as is, with the request id.
        AsyncRunner.execute(AdErrorCallback(listener, requestId, message, 0))
    }
}
