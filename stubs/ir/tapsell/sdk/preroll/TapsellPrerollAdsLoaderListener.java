/*
 * Stand-in for the older ad SDK's pre-roll listener, told when its ads loader exists.
 */
package ir.tapsell.sdk.preroll;

import ir.tapsell.sdk.preroll.ima.ImaAdsLoader;

public interface TapsellPrerollAdsLoaderListener {
    void onAdsLoaderCreated(ImaAdsLoader adsLoader);
}
