/*
 * An empty interface that TimerTarget implements.
 */
package app.billboard;

public interface Marker {
}
