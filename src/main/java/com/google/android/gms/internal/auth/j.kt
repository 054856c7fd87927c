/*
 * Static holder of the SDK (the package name is borrowed; this is not Play services): time
 * helpers that build app.json.Duration values. Slots are added as the code needs them.
 */
package com.google.android.gms.internal.auth

import app.json.Duration
import java.util.concurrent.TimeUnit

object j {
    @JvmStatic var g: app.billboard.AdStateTracker? = null
    @JvmStatic var network: app.billboard.BillboardNetwork? = null
    @JvmStatic fun z(): app.billboard.BillboardNetwork = network ?: app.billboard.BillboardNetwork.create(o_2.c!!).also { network = it }

    /** [millis] milliseconds. */
    @JvmStatic
    fun p(millis: Long): Duration = Duration(millis, TimeUnit.MILLISECONDS)

    /** [seconds] seconds. */
    @JvmStatic
    fun w(seconds: Long): Duration = Duration(seconds, TimeUnit.SECONDS)

    /** [seconds] seconds (default debounce of the callback reports). */
    @JvmStatic
    fun q(seconds: Long): Duration = Duration(seconds, TimeUnit.SECONDS)

    /** [hours] hours (default of the config update interval, the flex of a 5-hour period). */
    @JvmStatic
    fun j(hours: Long): Duration = Duration(hours, TimeUnit.HOURS)

    /** The current wall-clock time as a Duration since the epoch. */
    @JvmStatic
    fun s(): Duration = p(System.currentTimeMillis())

    @JvmStatic var d: ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler? = null
    @JvmStatic var e: app.billboard.CallbackReportQueue? = null
    @JvmStatic var f: adapters.ShowCourier? = null
    /** The request holder: mediator (first), SDK config (second), per-zone debouncers (third). */
    @JvmStatic var k: app.data.MutableTriple? = null
    /** The waterfall manager, the mediator component's. */
    @JvmStatic fun A(): app.waterfall.WaterfallRepository =
        (app.bootstrap.SdkComponentRegistry.getComponent(mediator.RewardedAdProvider::class.java) as adnetwork.state.RegistryProvider).waterfallRepository
    @JvmStatic var i: app.billboard.PageRegistry? = null
    @JvmStatic var j_2: app.analytics.EventReporter? = null
}
