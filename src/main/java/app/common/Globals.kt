/*
 * Static holder of the SDK: the core component (the one AdHolder holds) and the subscribe
 * helper. Slots are added as the code needs them.
 */
package app.common

import app.signal.SignalSubject
import component.CoreComponent

object Globals {
    @JvmStatic
    val coreComponent: CoreComponent?
        get() = AdHolder.coreComponent

    @JvmStatic
    fun subscribe(signal: SignalSubject, subscriber: Function1<*, *>) = AdHolder.subscribe(signal, subscriber)

    /** The consent handler. */
    @JvmStatic internal var userConsentHandler: app.privacy.ConsentHandler? = null
    @JvmStatic
    internal var showManager: app.show.ShowManager? = null

    @JvmStatic
    fun register(map: MutableMap<String, Any?>, key: String, value: Any?) {
        map[key] = value
    }

    /** Adds [listener] to the list of [key] in [map], made on first use. */
    @JvmStatic
    fun <T> putListener(map: MutableMap<String, MutableList<T>>, key: String, listener: T) {
        map.getOrPut(key) { ArrayList() }.add(listener)
    }
}
