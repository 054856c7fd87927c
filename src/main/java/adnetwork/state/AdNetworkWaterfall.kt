/*
 * Keeps the ordered network entries for one request and decides when its final result may be
 * built.
 */
package adnetwork.state

import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import app.json.Duration as Time
import java.util.ArrayList

class AdNetworkWaterfall(val items: ArrayList<AdNetworkState>) {
    var fallbackDone: Boolean = false
    /**
     * Set at construction. onRequestSucceeded measures lastFillLatency against it.
     */
    val timer: Time = com.google.android.gms.internal.auth.j.s()

    fun findWaterfallItem(adNetwork: AdNetworkName): AdNetworkState? {
        for (state in items) {
            if (state.name == adNetwork) {
                return state
            }
        }
        return null
    }

    /**
     * For example, [Failed, Pending] gives false, and [Failed, EmptyResponse] before any fill
     * gives false. After a fill, [Filled, EmptyResponse] gives true.
     */
    fun canStartNext(): Boolean {
        var pendingItem: AdNetworkState? = null
        for (item in items) {
            if (item.state is PendingState) {
                pendingItem = item
                break
            }
        }

        if (pendingItem != null) {
            return false
        }

        if (!fallbackDone) {
            var emptyState: AdNetworkState? = null
            for (item in items) {
                if (item.state is EmptyResponse) {
                    emptyState = item
                    break
                }
            }
            return emptyState == null
        }

        return true
    }
}
