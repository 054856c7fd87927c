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

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // Runs the pending callbacks of the ad, then drops everything registered for it
                val s = o as String
                // The load callbacks are removed before they run, so each fires only once. The
                // ad's other maps are still in place while they run and are cleared only
                // afterwards.
                listeners.destroyedListeners.remove(s)?.forEach { it() }
                listeners.closedListeners.remove(s)
                listeners.clickedListeners.remove(s)
                listeners.impressionListeners.remove(s)
                listeners.pausedListeners.remove(s)
                listeners.dismissedListeners.remove(s)
                listeners.errorListeners.remove(s)
                listeners.rewardListeners.remove(s)
                listeners.expireHandlers.remove(s)
                listeners.resumedListeners.remove(s)
            }
            1 -> {
                val s = o as String
                listeners.closedListeners[s]?.forEach { it() }
            }
            2 -> {
                val info = o as ClickedAdInfo
                listeners.clickedListeners[info.adId]?.forEach { it(info) }
            }
            3 -> {
                val s = o as String
                listeners.impressionListeners[s]?.forEach { it() }
            }
            4 -> {
                val s = o as String
                listeners.pausedListeners[s]?.forEach { it() }
            }
            5 -> {
                val s = o as String
                listeners.dismissedListeners[s]?.forEach { it() }
            }
            6 -> {
                val s = o as String
                listeners.resumedListeners[s]?.forEach { it() }
            }
            else -> {
                val info = o as FailedAdInfo
                listeners.errorListeners[info.adId]?.forEach { it(info) }
            }
        }
    }
}
