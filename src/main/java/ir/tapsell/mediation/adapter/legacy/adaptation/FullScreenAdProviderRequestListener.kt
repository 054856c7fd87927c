/*
 * Forwards the Tapsell SDK's full-screen ad request outcome to the mediation layer: each callback
 * packs its arguments with the stored store, listener, request id and zone id into a task queued
 * on AsyncRunner.execute.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation

import tapsell.adapter.AdAction
import tapsell.adapter.AdStore
import app.bootstrap.AsyncRunner
import app.bootstrap.WorkActionRunner
import app.mediation2.AdEventListener
import ir.tapsell.sdk.TapsellAdRequestListener

class FullScreenAdProviderRequestListener(
    private val adStore: AdStore,
    private val listener: AdEventListener,
    private val mediationRequestId: String,
    private val zoneId: String,
) : TapsellAdRequestListener() {
    override fun onAdAvailable(adId: String?) {
        // adId is passed on unchecked, even when null.
        AsyncRunner.execute(AdAction(adId, adStore, listener, mediationRequestId, zoneId, 3));
    }

    override fun onError(error: String?) {
        AsyncRunner.execute(WorkActionRunner(adStore, listener, mediationRequestId, error));
    }
}
