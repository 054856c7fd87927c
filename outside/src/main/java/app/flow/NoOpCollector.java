/*
 * Accepts every value and returns kotlin.k_2.a at once, without ever suspending.
 */
package app.flow;

public final class NoOpCollector implements K4.h_2 {
    public static final NoOpCollector instance = new NoOpCollector();

    public NoOpCollector() {
    }

    @Override // K4.h_2
    public final Object emit(Object obj, p4.c_2 continuation) {
        return kotlin.k_2.a;
    }
}
