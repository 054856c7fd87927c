/*
 * Visibility options mapped to Android View visibility ints: GONE 8, INVISIBLE 4, VISIBLE 0.
 */
package app.billboard;

import app.common.StateException;

public enum ViewVisibility {
    GONE,
    INVISIBLE,
    VISIBLE;
    
    public static final VisibilityCompanion Companion = new VisibilityCompanion();

    public final int toViewVisibility() {
        switch (this) {
            case GONE:
                return 8;
            case INVISIBLE:
                return 4;
            case VISIBLE:
                return 0;
            default:
                // Unreachable for the three constants; it keeps the switch exhaustive.
                throw new StateException(9);
        }
    }
}
