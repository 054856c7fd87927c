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

    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController, int clearedBits) {
        // Passing appearance 0 with mask clearedBits clears exactly the bits in clearedBits and
        // leaves all other bits alone.
        windowInsetsController.setSystemBarsAppearance(0, clearedBits);
    }

    public static void enableEagerTrackType(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", Boolean.TRUE);
    }

    public static void setNavBarsLightAppearance(WindowInsetsController windowInsetsController, int lightAppearance) {
        // The second argument is the mask, so only the light-navigation-bars bit changes: it is set
        // when lightAppearance has it and cleared when it does not.
        windowInsetsController.setSystemBarsAppearance(lightAppearance, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setStatusBarsLightAppearance(WindowInsetsController windowInsetsController, int lightAppearance) {
        windowInsetsController.setSystemBarsAppearance(lightAppearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
