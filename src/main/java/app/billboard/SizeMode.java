/*
 * Sizing options: fit, fixed width, fixed height, fill or zoom.
 */
package app.billboard;

public enum SizeMode {
    FIT,
    FIXED_WIDTH,
    FIXED_HEIGHT,
    FILL,
    ZOOM
}
