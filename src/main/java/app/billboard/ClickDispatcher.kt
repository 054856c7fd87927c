/*
 * A zero-argument action that reports an ad click for a zone through CallbackScheduler. Kind 0
 * schedules the callback directly. Any other kind wraps a kind-0 copy and hands it to
 * AsyncRunner.execute, so the scheduling runs wherever that runner executes it.
 */
package app.billboard

import app.bootstrap.AsyncRunner
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler

class ClickDispatcher(
    val callback: CallbackScheduler,
    val adInfo: AdZone,
    val click: Callback.Click,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                CallbackScheduler.scheduleCallback(
                    callback,
                    adInfo.run { zoneId },
                    click
                )
            }

            else -> {
                // The copy is built with kind 0, so the re-submission happens only once and then
                // schedules the callback.
                AsyncRunner.execute(ClickDispatcher(callback, adInfo, click, 0))
            }
        }
    }
}
