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

    @JvmStatic
    var pageRegistry: app.billboard.PageRegistry? = null
    @JvmStatic var imageLoader: app.billboard.ImageLoader3? = null
}
