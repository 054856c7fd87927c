/*
 * Horizontal alignment options mapped to Android Gravity ints: center 17, left 3, right 5.
 */
package app.billboard;

import android.annotation.SuppressLint;

import kotlin.NoWhenBranchMatchedException;

public enum Alignment {
    CENTER,
    LEFT,
    RIGHT;

    @SuppressLint({"RtlHardcoded"})
    public final int getToGravity() {
        switch (this) {
            case CENTER:
                return 17;
            case LEFT:
                return 3;
            case RIGHT:
                return 5;
        }
        // Unreachable for the three constants, but Java needs an exit after the switch.
        throw new NoWhenBranchMatchedException();
    }
}
