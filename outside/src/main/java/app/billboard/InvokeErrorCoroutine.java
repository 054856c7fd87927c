/*
 * Delivers a stored Throwable to a ResultHandler as a coroutine body that never suspends. create
 * keeps the same handler and error but binds the new continuation. invoke builds a fresh instance
 * and runs it immediately.
 */
package app.billboard;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class InvokeErrorCoroutine extends SuspendLambda implements Function2 {

    public final Throwable $error;

    public final ResultHandler this$0;

    public InvokeErrorCoroutine(ResultHandler resultHandler, Throwable th, Continuation value) {
        super(2, value);
        this.this$0 = resultHandler;
        this.$error = th;
    }

    @Override
    public final Continuation create(Object obj, Continuation value) {
        return new InvokeErrorCoroutine(this.this$0, this.$error, value);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object value) {
        return ((InvokeErrorCoroutine) create(coroutineScope, (Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ir.tapsell.mediation.core.a_2.k(obj);
        // The handler receives the exact Throwable captured at construction. If it throws, the
        // exception propagates out of invokeSuspend.
        this.this$0.invoke(this.$error);
        return Unit.INSTANCE;
    }
}
