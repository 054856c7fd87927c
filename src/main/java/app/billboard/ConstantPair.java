/*
 * Two distinct Marker instances, which are compared by identity.
 */
package app.billboard;

public final class ConstantPair implements Marker {
    public static final ConstantPair first = new ConstantPair();
    public static final ConstantPair second = new ConstantPair();
    public static final ConstantPair primary = first;
    public static final ConstantPair secondary = second;
}
