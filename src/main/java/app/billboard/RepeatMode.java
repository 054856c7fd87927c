/*
 * Animation repeat options: restart, reverse, or infinite.
 */
package app.billboard;

public enum RepeatMode {
    RESTART,
    REVERSE,
    INFINITE
}
