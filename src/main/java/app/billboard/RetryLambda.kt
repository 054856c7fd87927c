/*
 * Handles the result of a background send or fetch for its owner. Kinds 0 and 1 receive a Boolean:
 * on success they call owner.k(), and on failure they log and invoke the no-argument function held
 * in owner.c. Any other kind receives a Throwable, logs it as a waterfall fetch error, and then
 * invokes that same function. owner.c must hold a function, or the cast throws.
 */
package app.billboard

import app.logging.AppLog
import app.scheduler.TaskCallbacks as o_2

class RetryLambda(
    val owner: o_2,
    val kind: Int
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                if (p1 as Boolean) {
                    owner.k()
                } else {
                    AppLog.instance.info("Billboard", "Callback", "Scheduling a retry for sending callback reports due to failure.")
                    (owner.c as () -> Unit)()
                }
            }
            // Works like kind 0 but logs under Mediator/Report instead of Billboard/Callback.
            1 -> {
                if (p1 as Boolean) {
                    owner.k()
                } else {
                    AppLog.instance.info("Mediator", "Report", "Scheduling a retry for sending reports due to failure.")
                    (owner.c as () -> Unit)()
                }
            }
            else -> {
                AppLog.instance.error("Mediator", "Waterfall", "Error trying to fetch default waterfalls", p1 as Throwable)
                (owner.c as () -> Unit)()
            }
        }
    }
}
