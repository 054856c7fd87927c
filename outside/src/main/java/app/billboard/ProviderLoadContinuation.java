/*
 * Holds resume state for a suspended AdCallback.load call and re-enters load with itself when
 * resumed.
 */
package app.billboard;

import app.tasks2.AdCallback;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProviderLoadContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AdCallback owner;

    public ProviderLoadContinuation(AdCallback callback, ContinuationImpl continuation) {
        super(continuation);
        this.owner = callback;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // Passes null as the first argument on resumption.
        Object outcome = this.owner.load(null, this);
        // The suspension marker is returned as-is; other outcomes are boxed in kotlin.Result.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new kotlin.Result(outcome);
    }
}
