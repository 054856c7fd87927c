/*
 * Lets a suspended fetchAdNetworkConfigs call on owner resume and passes its outcome back.
 */
package adnetwork.state;

import coroutinesimpl.ContinuationBase;
import intrinsics.CoroutineState;

public final class FillContinuation extends ContinuationBase {
    public Object result;
    public int state;
    public final AdNetworkConfigRepository owner;

    public FillContinuation(AdNetworkConfigRepository adNetworkConfigRepository, ContinuationBase continuation) {
        super(continuation);
        this.owner = adNetworkConfigRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        Object fetchResult = this.owner.fetchAdNetworkConfigs(this);
        if (fetchResult == CoroutineState.COROUTINE_SUSPENDED) {
            return fetchResult;
        }
        return new kotlin.g_2(fetchResult);
    }
}
