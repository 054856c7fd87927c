/*
 * Holds resume state for a suspended EventPosterTask.perform call and runs perform again with
 * itself when resumed.
 */
package app.billboard;

import ir.tapsell.mediation.billboard.ad.event.EventPosterTask;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EventPosterContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final EventPosterTask task;

    public EventPosterContinuation(EventPosterTask t, ContinuationImpl continuation) {
        super(continuation);
        this.task = t;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit marks a resumption; the low bits are kept.
        this.state |= Integer.MIN_VALUE;
        return this.task.perform(this);
    }
}
