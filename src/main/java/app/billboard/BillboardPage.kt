/*
 * One page of a loaded billboard ad: its tag (adId), the zone it belongs to, its elements, the
 * background colour (position), the optional pause layout and the page timings. subscribe/show
 * schedules each element's appearance (and its disappearance, when it has a hide time) on the
 * trigger time scheduler, keyed by the page tag; the element changes on the main thread. release
 * destroys the elements, takes their views off the layout and runs the page's dismiss listeners,
 * which cancel its pending timers. The page counts as completed (for rewards) once its
 * completeTime has passed.
 */
package app.billboard

import androidx.constraintlayout.widget.ConstraintLayout
import app.json.Duration
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTimeScheduler
import app.bootstrap.AsyncRunner
import java.util.concurrent.TimeUnit

class BillboardPage internal constructor(
    val adId: String,
    val adZoneId: String,
    val elements: List<AdViewController>,
    val position: Int,
    val appearAnimation: Any? = null,
    internal val pauseLayout: PauseLayout? = null,
    val disappearAnimation: Any? = null,
    val completeTime: TriggerTime = TriggerTime.Exact(Duration(0, TimeUnit.MILLISECONDS)),
    val startTime: TriggerTime? = null,
) {
    var isCompleted = false

    val stateNotifier: BillboardEvents = com.google.android.gms.internal.auth.o_2.b
        ?: BillboardEvents().also { com.google.android.gms.internal.auth.o_2.b = it }

    val timer: TriggerTimeScheduler get() = TriggerTimes.scheduler()

    val id get() = adId

    fun subscribe(layout: ConstraintLayout) {
        val context = layout.context
        for (element in elements) {
            timer.schedule(element.appearTime, adId, TimerTarget.AD, Runnable { AsyncRunner.post { element.appear(context) } })
            val disappearTime = element.disappearTime ?: continue
            timer.schedule(disappearTime, adId, TimerTarget.AD, Runnable { AsyncRunner.post { element.disappear() } })
        }
    }

    fun show(layout: ConstraintLayout) = subscribe(layout)

    fun release() {
        for (element in elements) {
            val view = element.elementView
            element.destroy()
            (view?.parent as? android.view.ViewGroup)?.removeView(view)
        }
        stateNotifier.dismissedListeners.remove(adId)?.forEach { it() }
    }
}

/** An element past its hide time: hidden and reported as disappeared. */
private fun AdViewController.disappear() {
    if (appearanceState == VisibilityEvent.APPEARED) {
        hide()
        elementView?.visibility = android.view.View.INVISIBLE
        updateAppearance(VisibilityEvent.DISAPPEARED)
    }
}
