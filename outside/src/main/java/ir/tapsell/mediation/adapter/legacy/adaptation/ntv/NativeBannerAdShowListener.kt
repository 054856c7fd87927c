/*
 * Handles native banner show callbacks from the Tapsell SDK; a show failure is received and
 * ignored, with nothing reported.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import app.billboard.AdViewActionLambda
import app.bootstrap.AsyncRunner
import app.mediation.AdPresenter
import ir.tapsell.sdk.nativeads.NativeAdShowListener

class NativeBannerAdShowListener(private val listener: AdPresenter) : NativeAdShowListener {
    override fun onAdClicked() {
        AsyncRunner.execute(AdViewActionLambda(2, listener))
    }

    override fun onShowFailure(exception: Exception) {
        /*empty implementation here*/
    }
}
