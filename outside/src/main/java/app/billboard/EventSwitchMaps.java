/*
 * Builds two ordinal lookup tables in one static block. WhenMappings gives APPEARED 1 and
 * DISAPPEARED 2. PlaybackStateMappings numbers ACTIVE through DESTROYED as 1 to 4. A slot left
 * unset reads 0.
 */
package app.billboard;

public abstract class EventSwitchMaps {
    public static final int[] WhenMappings = new int[VisibilityEvent.values().length];

    public static final int[] PlaybackStateMappings = new int[PlaybackState.values().length];

    static {
        WhenMappings[VisibilityEvent.APPEARED.ordinal()] = 1;
        WhenMappings[VisibilityEvent.DISAPPEARED.ordinal()] = 2;
        PlaybackStateMappings[PlaybackState.ACTIVE.ordinal()] = 1;
        PlaybackStateMappings[PlaybackState.PAUSED.ordinal()] = 2;
        PlaybackStateMappings[PlaybackState.ONSCREEN_PAUSED.ordinal()] = 3;
        PlaybackStateMappings[PlaybackState.DESTROYED.ordinal()] = 4;
    }
}
