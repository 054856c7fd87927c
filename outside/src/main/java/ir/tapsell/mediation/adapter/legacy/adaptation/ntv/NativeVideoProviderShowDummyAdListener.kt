/*
 * Handles the finish and click events of a native video ad shown through the Tapsell SDK. A finish
 * is classed as AdCompletionStatus.COMPLETED, and neither event returns normally.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import ir.tapsell.sdk.nativeads.TapsellNativeVideoAdShowListener
import playback.AdCompletionStatus
import presentation.AdListener

class NativeVideoProviderShowDummyAdListener(
    listener: AdListener
) : TapsellNativeVideoAdShowListener {
    override fun onAdFinished(adId: String) {
        val status: AdCompletionStatus? = AdCompletionStatus.COMPLETED;
        // The listener is never stored, so reporting always fails here.
        throw NullPointerException();
    }

    override fun onAdClicked() {
        throw NullPointerException()
    }
}
