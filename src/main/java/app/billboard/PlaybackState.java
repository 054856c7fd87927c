/*
 * Four playback states, numbered 1 to 4 by ordinal in EventSwitchMaps.
 */
package app.billboard;

public enum PlaybackState {
    ACTIVE,
    PAUSED,
    ONSCREEN_PAUSED,
    DESTROYED;

    private PlaybackState() {
    }
}
