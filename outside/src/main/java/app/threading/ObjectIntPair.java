/*
 * Immutable pair of an arbitrary object and an int, both fixed at construction.
 */
package app.threading;

public final class ObjectIntPair {
    public final Object value;
    public final int index;

    public ObjectIntPair(Object value, int index) {
        this.value = value;
        this.index = index;
    }
}
