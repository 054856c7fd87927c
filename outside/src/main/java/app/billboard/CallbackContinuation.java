/*
 * Holds resume state for a suspended CallbackCallerTask.perform call and runs perform again with
 * itself when resumed.
 */
package app.billboard;

import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallbackContinuation extends ContinuationImpl {
    public CallbackCallerTask currentTask;
    public int label;
    public Object result;
    public final CallbackCallerTask task;

    public CallbackContinuation(CallbackCallerTask t, ContinuationImpl continuation) {
        super(continuation);
        this.task = t;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit marks a resumption; the low bits stay unchanged.
        this.label |= Integer.MIN_VALUE;
        // Returns perform's result directly, including the suspension marker.
        return this.task.perform(this);
    }
}
