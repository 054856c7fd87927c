/*
 * Turns a Tapsell banner view's callbacks into mediation reporting, with each event queued as a
 * task on AsyncRunner.execute. Load outcomes go to the AdEventListener under the mediation request id,
 * and clicks go to the LegacyBannerAdapter. Hide events are dropped.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.banner

import tapsell.adapter.AdErrorCallback
import tapsell.adapter.AdUnavailableCallback
import tapsell.adapter.LegacyBannerAdapter
import app.bootstrap.AsyncRunner
import app.bootstrap.WorkActionRunner
import app.mediation2.AdEventListener
import ir.tapsell.sdk.bannerads.TapsellBannerView
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener
import app.tasks.AdStateRunnable

class BannerAdapterEventListener(
    private val listener: AdEventListener,
    private val mediationRequestId: String,
    private val legacyBannerAdapter: LegacyBannerAdapter,
    private val bannerView: TapsellBannerView,
) : TapsellBannerViewEventListener {
    override fun onHideBannerView() {
        // No implementation
    }

    override fun onAdClicked() {
        // Clicks go to legacyBannerAdapter, not to listener.
        AsyncRunner.execute(AdStateRunnable(legacyBannerAdapter, 3, mediationRequestId))
    }

    override fun onNoNetwork() {
        // No network and no ad available both build AdUnavailableCallback and differ only in the
        // trailing constant.
        AsyncRunner.execute(AdUnavailableCallback(listener, mediationRequestId, 3))
    }

    override fun onNoAdAvailable() {
        AsyncRunner.execute(AdUnavailableCallback(listener, mediationRequestId, 2))
    }

    override fun onRequestFilled() {
        // Filling is the only callback that hands bannerView on, together with the adapter and the
        // request id.
        AsyncRunner.execute(
            WorkActionRunner(
                listener,
                mediationRequestId,
                legacyBannerAdapter,
                bannerView
            )
        )
    }

    override fun onError(message: String) {
        AsyncRunner.execute(AdErrorCallback(listener, mediationRequestId, message, 1))
    }
}
