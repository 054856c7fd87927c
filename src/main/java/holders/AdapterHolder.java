/*
 * Static slots for the Legacy network's interstitial and pre-roll adapters, built once by
 * LegacyInitializer and shared by every registry it makes.
 */
package holders;

import tapsell.adapter.LegacyInterstitialAdapter;
import tapsell.adapter.PreRollAdProvider;

public final class AdapterHolder {
    public static LegacyInterstitialAdapter interstitialAdapter;
    public static PreRollAdProvider preRollAdapter;

    private AdapterHolder() {
    }
}
