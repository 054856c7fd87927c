/*
 * Stores the result, sets the sign bit of label, and calls j.C(null, this). A suspension sentinel
 * is returned as is; any other outcome is wrapped in kotlin.g_2.
 */
package app.billboard;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public Object result;

    public int label;

    public ContinuationWrapper(Continuation value) {
        super(value);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 1 << 31;
        Object outcome = com.google.android.gms.internal.auth.j.C(null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new kotlin.g_2(outcome);
    }
}
