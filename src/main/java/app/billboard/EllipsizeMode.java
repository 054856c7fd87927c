/*
 * Maps each ellipsize option to Android's TextUtils.TruncateAt and carries a numeric value, from 1
 * to 3 in declaration order.
 */
package app.billboard;

import android.text.TextUtils;

import kotlin.NoWhenBranchMatchedException;

public enum EllipsizeMode {
    START(1),
    END(2),
    MARQUEE(3);

    private final int value;

    EllipsizeMode(int value) {
        this.value = value;
    }

    public final TextUtils.TruncateAt getTruncateAt() {
        switch (this) {
            case START:
                return TextUtils.TruncateAt.START;
            case END:
                return TextUtils.TruncateAt.END;
            case MARQUEE:
                return TextUtils.TruncateAt.MARQUEE;
        }
        // Unreachable for the three constants, but Java still needs an exit after the switch.
        throw new NoWhenBranchMatchedException();
    }

    public final int getValue() {
        return value;
    }
}
