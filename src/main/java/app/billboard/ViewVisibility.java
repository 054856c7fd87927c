/*
 * Visibility options mapped to Android View visibility ints: GONE 8, INVISIBLE 4, VISIBLE 0.
 */
package app.billboard;

import android.view.View;
import kotlin.NoWhenBranchMatchedException;

public enum ViewVisibility {
    GONE,
    INVISIBLE,
    VISIBLE;
    
    public static final VisibilityCompanion Companion = new VisibilityCompanion();

    public final int toViewVisibility() {
        switch (this) {
            case GONE:
                return View.GONE;
            case INVISIBLE:
                return View.INVISIBLE;
            case VISIBLE:
                return View.VISIBLE;
            default:
                // Unreachable for the three constants; it keeps the switch exhaustive.
                throw new NoWhenBranchMatchedException();
        }
    }
}
