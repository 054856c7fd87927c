/*
 * Keeps the resume state for a suspending call on AdCallback. invokeSuspend stores the incoming
 * result, sets a flag bit in label, and passes this same object back into delegate.request(null,
 * this).
 */
package app.billboard;

import app.tasks2.AdCallback;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateMachine extends ContinuationImpl {

    public SuspendStateMachine(AdCallback adCallback, ContinuationImpl callback) {
        super(callback);
        this.delegate = adCallback;
    }

    public final AdCallback delegate;

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 1 << 31 is the sign bit, so the flag cannot collide with any small non-negative state
        // number kept in label.
        this.label |= 1 << 31;
        Object outcome = delegate.request(null, this);
        // The suspension sentinel is passed through unchanged so the caller also suspends. Any
        // other outcome is wrapped in kotlin.g_2.
        return (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) ? outcome : new kotlin.g_2(outcome);
    }
}
