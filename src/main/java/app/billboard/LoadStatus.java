/*
 * Load lifecycle states: idle, loaded, failed or terminated.
 */
package app.billboard;

public enum LoadStatus {
    IDLE,
    LOADED,
    FAILED,
    TERMINATED
}
