/*
 * The billboard load courier (the code also calls it o_2): carries the pieces of one ad load
 * between the loader, its result callbacks and the adapter that asked. courierKind says what it
 * carries: 10 = the queued request ids (b) and the courier that answers them (c); 8 and 12 = the
 * interstitial or rewarded adapter (b) and the mediator's request handler (c). failOneRequest
 * fails one request.
 */
package ir.tapsell.sdk

import adnetwork.state.RequestErrorHandler

class NetworkCourier(
    @JvmField val b: Any?,
    @JvmField val courierKind: Int,
    @JvmField val c: Any?
) {
    /** A courier of one value (the loader's), with no kind. */
    constructor(b: Any?) : this(b, -1, null)

    /** The loader's network access, which the single-value courier carries. */
    val callback: Any?
        get() = b

    fun failOneRequest(id: String, message: String) {
        when (courierKind) {
            10 -> (c as NetworkCourier).failOneRequest(id, message)
            else -> (c as RequestErrorHandler).onRequestFailed(id, message)
        }
    }

    companion object {
        @JvmStatic var billboardConfig: app.billboard.BillboardConfigRequest? = null
        @JvmStatic var constants: app.billboard.TimerTarget? = null
        @JvmStatic var scheduler: ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTimeScheduler? = null

        /** The billboard's trigger-time scheduler, built once on the shared notifiers. */
        @JvmStatic
        fun triggerTimeScheduler(): ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTimeScheduler = scheduler
            ?: ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTimeScheduler(
                com.google.android.gms.internal.auth.o_2.b!!,
                android.support.v4.media.session.b_2.f!!,
                com.google.android.gms.internal.auth.j.i
                    ?: app.billboard.PageRegistry(com.google.android.gms.internal.auth.o_2.b!!, 2).also { com.google.android.gms.internal.auth.j.i = it },
                app.billboard.ProgressScheduler(0)
            ).also { scheduler = it }
    }
}
