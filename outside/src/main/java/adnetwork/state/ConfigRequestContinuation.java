/*
 * Carries the result and the state flags needed to resume AdNetworksConfigRequestTask.e after a
 * suspension.
 */
package adnetwork.state;

import coroutinesimpl.ContinuationBase;
import ir.tapsell.mediation.tasks.AdNetworksConfigRequestTask;

public final class ConfigRequestContinuation extends ContinuationBase {
    public final AdNetworksConfigRequestTask configTask;
    public Object result;
    public int state;
    public AdNetworksConfigRequestTask cachedTask;

    public ConfigRequestContinuation(AdNetworksConfigRequestTask configTask, ContinuationBase continuation) {
        super(continuation);
        this.configTask = configTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the value it was resumed with and sets the sign bit of state. It then calls
        // configTask.e again with this same object, so that call receives both.
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.configTask.e(this);
    }
}
