/*
 * Keeps entries per ad ID in insertion order, and the values may be AdPages or signal subjects.
 * The second constructor also subscribes the registry to the destroyed and updated ad streams of
 * an AdCallbacks.
 */
package app.billboard

import app.common.AdHolder
import app.signal.SignalSubject as Observable
import app.signal.SignalSubject
import app.billboard.BillboardEvents as AdCallbacks
import app.billboard.DispatchLambda as RegistryCallback
import app.billboard.AdStoreLambda as StateCallback

/**
 * Holds entries mapped by their ad ID.
 */
class PageRegistry {

    val pagesByAdId: LinkedHashMap<String, Any?>

    constructor() {
        pagesByAdId = LinkedHashMap()
    }

    /**
     * Mode 3 watches both destroyedAds and muteToggleEvents through StateCallback. Mode 2 and every
     * other mode watch only destroyedAds, using RegistryCallback modes 19 and 1.
     */
    constructor(stateNotifier: AdCallbacks, mode: Int) {
        pagesByAdId = LinkedHashMap()
        when (mode) {
            2 -> AdHolder.observe(stateNotifier.destroyedAds, RegistryCallback(this, 19))
            3 -> {
                AdHolder.observe(stateNotifier.destroyedAds, StateCallback(this, 0))
                AdHolder.observe(stateNotifier.muteToggleEvents, StateCallback(this, 1))
            }
            else -> AdHolder.observe(stateNotifier.destroyedAds, RegistryCallback(this, 1))
        }
    }

    val sessions get() = pagesByAdId

    fun getPage(adId: String): AdPage? {
        // Throws ClassCastException if the entry for adId is not an AdPage, for example a
        // SignalSubject that observe created.
        return pagesByAdId[adId] as AdPage?
    }

    fun observe(adId: String, block: (AdPage) -> Unit) {
        // The subject is created on the first call, so later calls for the same ID subscribe to
        // the same observable.
        val observable = pagesByAdId.getOrPut(adId) { SignalSubject() }
        AdHolder.observe(observable as Observable, block)
    }

}
