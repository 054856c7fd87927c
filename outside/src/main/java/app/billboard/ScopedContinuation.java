/*
 * Holds resume state for a suspended fetchConfig call and re-enters that call with itself when
 * resumed.
 */
package app.billboard;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScopedContinuation extends ContinuationImpl {
    public BillboardConfigFetcher savedOwner;
    public Object result;
    public int state;
    public final BillboardConfigFetcher owner;

    public ScopedContinuation(BillboardConfigFetcher billboardConfigFetcher, ContinuationImpl continuation) {
        super(continuation);
        this.owner = billboardConfigFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit so the re-entered call sees a resumption; the low bits are kept.
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchConfig(this);
    }
}
