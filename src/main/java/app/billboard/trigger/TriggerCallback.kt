/*
 * The draw callback of a trigger that waits for an element or video event: kinds 0-2 are the
 * element start, first visible frame and end of an element-relative trigger, kind 3 a video
 * position. When the event comes, the element is drawn.
 */
package app.billboard.trigger

import app.billboard.Marker
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTimeScheduler

class TriggerCallback(
    val scheduler: TriggerTimeScheduler,
    val trigger: TriggerTime,
    val view: Marker,
    val drawCallback: Runnable,
    val adId: String,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        drawCallback.run()
    }
}
