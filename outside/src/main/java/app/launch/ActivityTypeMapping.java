/*
 * Translates LaunchType ordinals into stable case numbers, so reordering the enum does not change
 * which branch a type selects.
 */
package app.launch;

/**
 * Switch table from {@link LaunchType} ordinals to case numbers.
 */
public abstract class ActivityTypeMapping {
    public static final int[] $SwitchMap$app$launch$LaunchType;

    static {
        // Sized from the live enum; ACTIVITY maps to 1, BROADCAST to 2, CALLBACK to 3, SERVICE to
        // 4 and FOREGROUND_SERVICE to 5, and any unset slot stays 0.
        int[] map = new int[LaunchType.values().length];
        // Each catch lets the table still load if that constant is absent at runtime.
        try {
            map[LaunchType.ACTIVITY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LaunchType.BROADCAST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LaunchType.CALLBACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LaunchType.SERVICE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[LaunchType.FOREGROUND_SERVICE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$launch$LaunchType = map;
    }
}
