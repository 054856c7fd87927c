/*
 * Delivers a stored Throwable to a ResultHandler as a coroutine body that never suspends. create
 * keeps the same handler and error but binds the new continuation. invoke builds a fresh instance
 * and runs it immediately.
 */
package app.billboard;

public final class InvokeErrorCoroutine extends r4.i_2 implements y4.e_2 {

    public final Throwable $error;

    public final ResultHandler this$0;

    public InvokeErrorCoroutine(ResultHandler resultHandler, Throwable th, p4.c_2 value) {
        super(2, value);
        this.this$0 = resultHandler;
        this.$error = th;
    }

    @Override
    public final p4.c_2 create(Object obj, p4.c_2 value) {
        return new InvokeErrorCoroutine(this.this$0, this.$error, value);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object value) {
        return ((InvokeErrorCoroutine) create(coroutineScope, (p4.c_2) value)).invokeSuspend(kotlin.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q4.a_2 coroutine_suspended = q4.a_2.COROUTINE_SUSPENDED;
        ir.tapsell.mediation.core.a_2.k(obj);
        // The handler receives the exact Throwable captured at construction. If it throws, the
        // exception propagates out of invokeSuspend.
        this.this$0.invoke(this.$error);
        return kotlin.k_2.a;
    }
}
