/*
 * Maps each AdType ordinal to a case number: REWARDED 1, INTERSTITIAL 2, APP_OPEN 3, BANNER 4,
 * NATIVE 5, PRE_ROLL 6. Unlisted types read 0.
 */
package app.billboard;

import app.ads.AdType;

public abstract class AdTypeSwitchMap {
    public static final int[] WhenMappings = new int[AdType.values().length];

    static {
        WhenMappings[AdType.REWARDED.ordinal()] = 1;
        WhenMappings[AdType.INTERSTITIAL.ordinal()] = 2;
        WhenMappings[AdType.APP_OPEN.ordinal()] = 3;
        WhenMappings[AdType.BANNER.ordinal()] = 4;
        WhenMappings[AdType.NATIVE.ordinal()] = 5;
        WhenMappings[AdType.PRE_ROLL.ordinal()] = 6;
    }
}
