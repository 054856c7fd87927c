/*
 * Static holder of the SDK (the package name is borrowed; this is not Play services). Slots are
 * added as the code needs them; c is the core component, the same value as AdHolder.coreComponent.
 */
package com.google.android.gms.internal.auth

import app.common.AdHolder
import component.CoreComponent

object o_2 {
    @JvmStatic var b: app.billboard.BillboardEvents? = null
    @JvmStatic var reportQueue: app.billboard.CallbackReportQueue? = null
    @JvmStatic fun S(): app.bootstrap.PersistedList<ir.tapsell.mediation.billboard.ad.event.Event> = c!!.getStorage().createStoredList("billboard_events", ir.tapsell.mediation.billboard.ad.event.Event::class.java)
    @JvmStatic fun R(): app.billboard.CallbackReportQueue = reportQueue ?: app.billboard.CallbackReportQueue.create(c!!).also { reportQueue = it }

    @JvmStatic
    var c: CoreComponent?
        get() = AdHolder.coreComponent
        set(value) {
            AdHolder.coreComponent = value
        }
    @JvmStatic var y: app.di.Container? = null

    @JvmStatic var d: app.injection.ServiceModule? = null
    /** The billboard load courier: the network service (b) and the holder (c) of the loaded ads by id (its c). */
    @JvmStatic fun V(): ir.tapsell.sdk.NetworkCourier =
        ir.tapsell.sdk.NetworkCourier(j.z(), -1, ir.tapsell.sdk.NetworkCourier(null, -1, LinkedHashMap<String, Any>()))
    @JvmStatic internal var i: app.billboard.InterstitialLoadTask? = null
    @JvmStatic var j_2: adapters.NativeAdapter? = null
    /** The network availability registry. */
    @JvmStatic var u: adnetwork.state.AdNetworkRegistry? = null
    /** The rewarded request mediator. */
    @JvmStatic var w_3: app.mediation2.AdRequestMediator? = null
}
