/*
 * Delivers an impression callback for an ad zone. Kind 0 calls the listener directly with the zone
 * id, and any other kind re-runs the same work as kind 0 through AsyncRunner.
 */
package app.billboard

import app.bootstrap.AsyncRunner
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler

class ImpressionLambda(
    val listener: CallbackScheduler,
    val entry: AdZone,
    val impression: Callback.Impression,
    val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> CallbackScheduler.scheduleCallback(listener, entry.zoneId, impression)
            else -> AsyncRunner.execute(ImpressionLambda(listener, entry, impression, 0))
        }
    }
}
