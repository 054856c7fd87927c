/*
 * A zero-argument action that delivers an ad failure for a zone to CallbackScheduler. With kind 0
 * it schedules the callback immediately. With any other kind it defers to AsyncRunner.execute with
 * a kind-0 copy that performs the scheduling.
 */
package app.billboard

import app.bootstrap.AsyncRunner
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler

class FailureDispatcher(
    val callback: CallbackScheduler,
    val adInfo: AdZone,
    private val failure: Callback.Failure,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                CallbackScheduler.scheduleCallback(
                    callback,
                    adInfo.run { zoneId },
                    failure
                )
            }

            else -> {
                // Kind 0 on the copy ends the chain after one hop through the runner.
                AsyncRunner.execute(FailureDispatcher(callback, adInfo, failure, 0))
            }
        }
    }
}
