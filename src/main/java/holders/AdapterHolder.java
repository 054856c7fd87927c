/*
 * Static slots for the Legacy network's interstitial and pre-roll adapters, built once by
 * LegacyInitializer and shared by every registry it makes.
 */
package holders;

import app.billboard.InterstitialLoadTask;
import tapsell.adapter.PreRollAdProvider;

public final class AdapterHolder {
    public static InterstitialLoadTask interstitialAdapter;
    public static PreRollAdProvider preRollAdapter;

    private AdapterHolder() {
    }
}
