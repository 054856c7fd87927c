/*
 * A zero-argument action that reports an ad closure for a zone through CallbackScheduler. Kind 0
 * schedules the callback with the zone id at once. Other kinds post a kind-0 copy through
 * AsyncRunner.execute, so the closure report is made on that runner's terms.
 */
package app.billboard

import app.bootstrap.AsyncRunner
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler

class ClosureDispatcher(
    private val callback: CallbackScheduler,
    private val adInfo: AdZone,
    private val closure: Callback.Closure,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                CallbackScheduler.scheduleCallback(
                    callback,
                    adInfo.run { zoneId },
                    closure
                )
            }

            else -> {
                // The nested instance always has kind 0, so this branch cannot recurse further.
                AsyncRunner.execute(ClosureDispatcher(callback, adInfo, closure, 0))
            }
        }
    }
}
