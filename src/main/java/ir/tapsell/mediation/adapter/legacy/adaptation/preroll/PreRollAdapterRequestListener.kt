/*
 * Passes the IMA ads loader created by the Tapsell pre-roll SDK to the mediation layer. It bundles
 * the loader with the listener, the mediation request id, the pre-roll provider and the video
 * player into an AdAction queued on AsyncRunner.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.preroll

import tapsell.adapter.AdAction
import tapsell.adapter.PreRollAdProvider
import android.annotation.SuppressLint
import androidx.media3.ui.PlayerView
import app.bootstrap.AsyncRunner
import app.mediation2.AdEventListener
import ir.tapsell.sdk.preroll.TapsellPrerollAdsLoaderListener
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader

class PreRollAdapterRequestListener(
    private val listener: AdEventListener,
    private val mediationRequestId: String,
    private val preRollAdProvider: PreRollAdProvider,
    private val videoPlayer: PlayerView,
) : TapsellPrerollAdsLoaderListener {
    @SuppressLint("UnsafeExperimentalUsageError")
    override fun onAdsLoaderCreated(adsLoader: ImaAdsLoader) {
        // Unlike the other adapter listeners here, which call AsyncRunner.execute, this one calls
        // AsyncRunner.post.
        AsyncRunner.post(
            AdAction(
                listener,
                mediationRequestId,
                preRollAdProvider,
                adsLoader,
                videoPlayer
            )
        )
    }
}
