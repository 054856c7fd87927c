/*
 * Dispatches billboard events to the per-ad callback maps held in BillboardEvents, with kind
 * choosing which map fires. Most kinds take an ad id string. Kind 2 and kinds above 6 take an info
 * object and look up callbacks by its adId. A missing entry makes the call do nothing, and an
 * argument of the wrong type throws ClassCastException.
 */
package app.billboard

internal class ListenerDispatcher(
    private val kind: Int,
    private val listeners: BillboardEvents
) : Function1<Any?, Unit> {
    constructor(listeners: BillboardEvents, kind: Int) : this(kind, listeners)

    override fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                // Runs the pending callbacks of the ad, then drops everything registered for it
                val adId = argument as String
                // The load callbacks are removed before they run, so each fires only once. The
                // ad's other maps are still in place while they run and are cleared only
                // afterwards.
                listeners.destroyedListeners.remove(adId)?.forEach { it() }
                listeners.closedListeners.remove(adId)
                listeners.clickedListeners.remove(adId)
                listeners.impressionListeners.remove(adId)
                listeners.pausedListeners.remove(adId)
                listeners.dismissedListeners.remove(adId)
                listeners.errorListeners.remove(adId)
                listeners.rewardListeners.remove(adId)
                listeners.expireHandlers.remove(adId)
                listeners.resumedListeners.remove(adId)
            }
            1 -> {
                val adId = argument as String
                listeners.closedListeners[adId]?.forEach { it() }
            }
            2 -> {
                val info = argument as ClickedAdInfo
                listeners.clickedListeners[info.adId]?.forEach { it(info) }
            }
            3 -> {
                val adId = argument as String
                listeners.impressionListeners[adId]?.forEach { it() }
            }
            4 -> {
                val adId = argument as String
                listeners.pausedListeners[adId]?.forEach { it() }
            }
            5 -> {
                val adId = argument as String
                listeners.dismissedListeners[adId]?.forEach { it() }
            }
            6 -> {
                val adId = argument as String
                listeners.resumedListeners[adId]?.forEach { it() }
            }
            else -> {
                val info = argument as FailedAdInfo
                listeners.errorListeners[info.adId]?.forEach { it(info) }
            }
        }
    }
}
