/*
 * Holds saved fields for a suspended AdHost.processAll call and re-enters processAll with itself
 * when resumed.
 */
package app.billboard;

import app.ads.AdHost;

import java.util.Iterator;
import java.util.List;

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

    public ListContinuation(AdHost processingHost, ContinuationImpl continuation) {
        super(continuation);
        this.delegate = processingHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit marks a resumption; the low bits are kept.
        this.label |= Integer.MIN_VALUE;
        // The suspension marker and a finished outcome both pass through unchanged: resumeWith
        // wraps the outcome in kotlin.Result itself.
        return this.delegate.processAll(this);
    }
}
