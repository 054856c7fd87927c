/*
 * Static holder of the SDK: the subscribe helper of SignalSubject and the slots the initializers
 * share. Slots are added as the code needs them.
 */
package app.common

import app.signal.SignalSubject
import clock.ClockComponent
import component.CoreComponent
import sentry.SentryComponent

object AdHolder {
    @JvmStatic
    var coreComponent: CoreComponent? = null

    @JvmStatic
    var sentryComponent: SentryComponent? = null

    @JvmStatic
    var clockComponent: ClockComponent? = null

    @JvmStatic
    lateinit var applicationId: String

    @JvmStatic
    fun subscribe(signal: SignalSubject, subscriber: Function1<*, *>) {
        @Suppress("UNCHECKED_CAST")
        val call = subscriber as (Any?) -> Any?
        signal.subscribe { call(it) }
    }

    @JvmStatic
    fun observe(signal: SignalSubject, subscriber: Function1<*, *>) = subscribe(signal, subscriber)

    @JvmStatic internal var adLoader: app.billboard.AdLoader? = null
    @JvmStatic var clickObserver: ir.tapsell.sdk.AdClickObserver? = null
    @JvmStatic var adRepository: app.billboard.PageRegistry? = null
    @JvmStatic internal var listenerNotifier: app.billboard.AdLoader? = null

    /** Runs [call] in the background; its body goes to [onSuccess], a failure to [onError] (NetworkCallback). */
    @JvmStatic
    fun enqueue(call: retrofit2.Call<*>, onSuccess: Function1<*, *>, onError: Function1<*, *>) {
        @Suppress("UNCHECKED_CAST")
        (call as retrofit2.Call<Any>).enqueue(
            ir.tapsell.mediation.core.utils.common.NetworkCallback(onError as (Throwable) -> Unit, onSuccess as (Any) -> Unit)
        )
    }
    @JvmStatic
    var pageRegistry: app.billboard.PageRegistry? = null
    @JvmStatic var imageLoader: app.billboard.BillboardImageLoader? = null

    @JvmStatic
    fun addObserver(signal: SignalSubject, subscriber: Function1<*, *>) = subscribe(signal, subscriber)
}
