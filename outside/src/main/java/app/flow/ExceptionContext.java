/*
 * A coroutine context that forwards plus, get, minusKey and fold to $delegate, so it behaves like
 * that context while carrying a Throwable. Note that plus returns the delegate's combined context,
 * so the wrapper is not part of the result.
 */
package app.flow;

public final class ExceptionContext implements p4.h_2 {

    public final Throwable $cause;

    public final p4.h_2 $delegate;

    public ExceptionContext(Throwable th, p4.h_2 delegate) {
        this.$delegate = delegate;
        this.$cause = th;
    }

    @Override // p4.h_2
    public final p4.h_2 plus(p4.h_2 context) {
        return this.$delegate.plus(context);
    }

    @Override // p4.h_2
    public final p4.f_2 get(p4.g_2 key) {
        return this.$delegate.get(key);
    }

    @Override // p4.h_2
    public final p4.h_2 minusKey(p4.g_2 key) {
        return this.$delegate.minusKey(key);
    }

    @Override // p4.h_2
    public final Object fold(Object initial, y4.e_2 operation) {
        return this.$delegate.fold(initial, operation);
    }
}
