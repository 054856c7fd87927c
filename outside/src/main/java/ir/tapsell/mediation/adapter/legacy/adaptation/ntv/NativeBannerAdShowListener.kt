/*
 * Handles native banner show callbacks from the Tapsell SDK; a show failure is received and
 * ignored, with nothing reported.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import ir.tapsell.sdk.nativeads.NativeAdShowListener
import presentation.AdListener

class NativeBannerAdShowListener(listener: AdListener) : NativeAdShowListener {
    override fun onAdClicked() {
        // The listener is never stored, so a click always fails here.
        throw NullPointerException();
    }

    override fun onShowFailure(exception: Exception) {
        /*empty implementation here*/
    }
}
