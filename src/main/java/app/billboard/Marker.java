/*
 * An empty interface that ConstantPair implements.
 */
package app.billboard;

public interface Marker {
}
