/*
 * Any non-zero id posts a copy with id 0 to the UI thread, so the dispatch itself runs there. Id 0
 * dispatches on whichever thread invokes it.
 */
package app.billboard

import app.bootstrap.AsyncRunner
import app.device.BuyIntentRequest
import kotlin.jvm.internal.Lambda

/** Dispatches [value] to [source], either directly (id 0) or through the UI thread. */
internal class DispatchAction(
    private val source: BuyIntentRequest,
    private val value: String,
    private val id: Int
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (id) {
            0 -> BuyIntentRequest.dispatch(source, value)
            else -> AsyncRunner.runOnUiThread(DispatchAction(source, value, 0))
        }
    }
}
