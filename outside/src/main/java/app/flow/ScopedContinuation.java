/*
 * A continuation that reports its own stored context but passes every resumption to $completion.
 */
package app.flow;

public final class ScopedContinuation implements p4.c_2, r4.d_2 {

    public final p4.c_2 $completion;
    public final p4.h_2 context;

    public ScopedContinuation(p4.c_2 completion, p4.h_2 context) {
        this.$completion = completion;
        this.context = context;
    }

    @Override // p4.c_2
    public final p4.h_2 getContext() {
        return this.context;
    }

    @Override // p4.c_2
    public final void resumeWith(Object obj) {
        this.$completion.resumeWith(obj);
    }

    @Override // r4.d_2
    public final r4.d_2 getCallerFrame() {
        p4.c_2 completion = this.$completion;
        // If completion is not an r4.d_2, there is no caller frame, so the method returns null
        // instead of failing the cast.
        if (!(completion instanceof r4.d_2)) {
            completion = null;
        }
        return (r4.d_2) completion;
    }
}
