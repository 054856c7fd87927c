/*
 * Handles the finish and click events of a native video ad shown through the Tapsell SDK. A finish
 * is reported as a close with AdCompletionStatus.COMPLETED, and a click as a click.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import app.billboard.AdViewActionLambda
import app.bootstrap.AsyncRunner
import app.completion.AdCompletionStatus
import app.mediation.AdPresenter
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAdShowListener

class NativeVideoProviderShowDummyAdListener(
    private val listener: AdPresenter
) : TapsellNativeVideoAdShowListener {
    override fun onAdFinished(adId: String) {
        val status: AdCompletionStatus = AdCompletionStatus.COMPLETED;
        AsyncRunner.execute { listener.reportClosed(status) }
    }

    override fun onAdClicked() {
        AsyncRunner.execute(AdViewActionLambda(2, listener))
    }
}
