/*
 * A shared continuation whose resumeWith ignores every value and failure. getContext always
 * returns p4.i_2.a.
 */
package app.flow;

public final class EmptyContinuation implements p4.c_2 {
    public static final EmptyContinuation instance = new EmptyContinuation();

    public EmptyContinuation() {
    }

    @Override // p4.c_2
    public final p4.h_2 getContext() {
        return p4.i_2.a;
    }

    @Override // p4.c_2
    public final void resumeWith(Object obj) {
    }
}
