/*
 * Holds resume state for a suspended AdCallback.fetch call and re-enters fetch with itself when
 * resumed.
 */
package app.billboard;

import app.tasks2.AdCallback;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProviderFetchContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AdCallback owner;

    public ProviderFetchContinuation(AdCallback callback, ContinuationImpl continuation) {
        super(continuation);
        this.owner = callback;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit marks a resumption; the low bits are kept.
        this.state |= Integer.MIN_VALUE;
        Object outcome = this.owner.fetch(this);
        // The suspension marker is returned as-is; other outcomes are boxed in kotlin.Result.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new kotlin.Result(outcome);
    }
}
