/*
 * Static wrappers that set MediaParser parameters by string key and change system bar appearance
 * flags through WindowInsetsController.
 */
package app.billboard;

import android.media.MediaParser;
import android.view.WindowInsetsController;

public abstract class Api30Helpers {
    public static void enableCryptoInfo(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", Boolean.TRUE);
    }

    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController, int i) {
        // Passing appearance 0 with mask i clears exactly the bits in i and leaves all other bits
        // alone.
        windowInsetsController.setSystemBarsAppearance(0, i);
    }

    public static void enableEagerTrackType(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", Boolean.TRUE);
    }

    public static void setNavBarsLightAppearance(WindowInsetsController windowInsetsController, int i) {
        // The second argument is the mask, so only the light-navigation-bars bit changes: it is set when i has it and
        // cleared when it does not.
        windowInsetsController.setSystemBarsAppearance(i, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setStatusBarsLightAppearance(WindowInsetsController windowInsetsController, int i) {
        windowInsetsController.setSystemBarsAppearance(i, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
