/*
 * Turns fill and result events into calls to the listeners of the mediator's pending requests.
 * Variant 0 takes an AdFillInfo, and any other variant takes a RequestResult.
 */
package adnetwork.state

import ir.tapsell.mediation.ad.AdFillInfo
import kotlin.jvm.internal.Lambda
import app.mediation2.AdRequestMediator
import app.bootstrap.AsyncRunner as TaskRunner
import app.billboard.ActionLambda as ListenerTask

class ResultCallbackAdapter(val mediator: AdRequestMediator, val variant: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(requestOutcome: Any?) {
        when (variant) {
            0 -> {
                val fillInfo = requestOutcome as AdFillInfo
                // Removing the listener means only the first event for a request id reaches it.
                // Any later fill or result for the same id finds no listener and is dropped.
                val listener = mediator.pendingRequests.remove(fillInfo.requestId)
                if (listener != null) {
                    TaskRunner.post(ListenerTask(listener, 19, fillInfo))
                }
            }
            else -> {
                val requestResult = requestOutcome as RequestResult
                val listener = mediator.pendingRequests.remove(requestResult.staticInfo.id)
                if (listener != null) {
                    TaskRunner.post(ListenerTask(listener, 20, requestResult))
                }
            }
        }
    }
}
