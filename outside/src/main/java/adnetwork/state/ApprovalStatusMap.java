/*
 * Holds a table from ApprovalStatus ordinals to case numbers: APPROVED maps to 1, REJECTED to 2,
 * UNKNOWN to 3, and any other ordinal stays 0.
 */
package adnetwork.state;

import consent.ApprovalStatus;

public abstract class ApprovalStatusMap {
    public static final int[] $SwitchMap$consent$ApprovalStatus;

    static {
        int[] ordinals = new int[ApprovalStatus.values().length];
        // Each entry is guarded on its own. A constant that is absent at run time leaves its slot
        // at 0 instead of making class initialisation fail.
        try {
            ordinals[ApprovalStatus.APPROVED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ApprovalStatus.REJECTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ApprovalStatus.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$consent$ApprovalStatus = ordinals;
    }
}
