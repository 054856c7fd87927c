/*
 * Maps each ScaleMode ordinal to a case number from 1 to 5. For example, ZOOM's slot holds 3, and
 * any constant left out keeps the default 0.
 */
package app.billboard;

public abstract class ScaleModeSwitchMap {
    public static final int[] WhenMappings = new int[ScaleMode.values().length];

    static {
        WhenMappings[ScaleMode.FIXED_WIDTH.ordinal()] = 1;
        WhenMappings[ScaleMode.FIXED_HEIGHT.ordinal()] = 2;
        WhenMappings[ScaleMode.ZOOM.ordinal()] = 3;
        WhenMappings[ScaleMode.FIT.ordinal()] = 4;
        WhenMappings[ScaleMode.FILL.ordinal()] = 5;
    }
}
