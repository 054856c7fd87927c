/*
 * Four ad states, from INITIATED to TERMINATED, in declaration order.
 */
package app.billboard;

public enum AdState {
    INITIATED,
    ACTIVE,
    PAUSED,
    TERMINATED;

    private AdState() {
    }
}
