/*
 * The one trigger time scheduler of the billboard, built on first use over the shared ad-state
 * notifier (slot o_2.b), the element-state notifier (slot b_2.f), the video registry (slot j.i) and a
 * progress scheduler. Pages schedule their timers and element appearances on it.
 */
package app.billboard

import engine.ElementStateNotifier
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTimeScheduler

object TriggerTimes {
    @JvmStatic
    var instance: TriggerTimeScheduler? = null

    @JvmStatic
    @Synchronized
    fun scheduler(): TriggerTimeScheduler = instance ?: run {
        val events = com.google.android.gms.internal.auth.o_2.b
            ?: BillboardEvents().also { com.google.android.gms.internal.auth.o_2.b = it }
        val elementStates = android.support.v4.media.session.b_2.f
            ?: ElementStateNotifier(events).also { android.support.v4.media.session.b_2.f = it }
        val videos = com.google.android.gms.internal.auth.j.i
            ?: PageRegistry(events, 2).also { com.google.android.gms.internal.auth.j.i = it }
        TriggerTimeScheduler(events, elementStates, videos, ProgressScheduler(0))
            .also { instance = it }
    }
}
