/*
 * Holds saved fields for a suspended AdHost.processAll call and re-enters processAll with itself
 * when resumed.
 */
package app.billboard;

import app.ads.AdHost;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {
    public int count;
    public final AdHost delegate;
    public AdHost host;
    public List items;
    public Iterator iterator;
    public List list;
    public int index;

    public int label;
    public Object result;

    public ListContinuation(AdHost aDHost, ContinuationImpl continuation) {
        super(continuation);
        this.delegate = aDHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit marks a resumption; the low bits are kept.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.delegate.processAll(this);
        // The suspension marker must pass through unchanged so the caller stays suspended; any
        // finished outcome is boxed in kotlin.Result instead.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new kotlin.Result(outcome);
    }
}
