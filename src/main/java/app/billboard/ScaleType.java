/*
 * Image scale options: stretch to fit, fit centered, or center crop.
 */
package app.billboard;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
