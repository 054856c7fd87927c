/*
 * The billboard's show-state holder that AdStateAction works through: the context pages attach
 * to, the ad-state notifier and the registry of pages by ad id.
 */
package holder

import android.content.Context
import app.billboard.BillboardEvents
import app.billboard.PageRegistry
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException

class StateHolder(
    val context: Context,
    val state: BillboardEvents,
    val registry: PageRegistry,
) {
    fun stateError(method: String): IllegalAdStateException =
        IllegalAdStateException("No onboard ad was found on $method")
}
