/*
 * Holds state for a suspended AdHost.processList call and re-enters it with itself when resumed.
 */
package app.billboard;

import app.ads.AdHost;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallContinuation extends ContinuationImpl {
    public List list;
    public Object result;
    public int label;

    public final AdHost owner;

    public CallContinuation(AdHost billboard, ContinuationImpl continuation) {
        super(continuation);
        this.owner = billboard;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null as the list argument on resumption.
        Object outcome = this.owner.processList(null, this);
        // The suspension marker passes through untouched; finished outcomes are boxed in
        // kotlin.Result.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new kotlin.Result(outcome);
    }
}
