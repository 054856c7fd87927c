/*
 * Handles the result of a background send or fetch for its owner. Kinds 0 and 1 receive a Boolean:
 * on success they call owner.onSuccess, and on failure they log and call owner.onRetry. Any other
 * kind receives a Throwable, logs it as a waterfall fetch error, and then calls owner.onRetry.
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
                    owner.onSuccess()
                } else {
                    AppLog.instance.info("Billboard", "Callback", "Scheduling a retry for sending callback reports due to failure.")
                    owner.onRetry()
                }
            }
            // Works like kind 0 but logs under Mediator/Report instead of Billboard/Callback.
            1 -> {
                if (p1 as Boolean) {
                    owner.onSuccess()
                } else {
                    AppLog.instance.info("Mediator", "Report", "Scheduling a retry for sending reports due to failure.")
                    owner.onRetry()
                }
            }
            else -> {
                AppLog.instance.error("Mediator", "Waterfall", "Error trying to fetch default waterfalls", p1 as Throwable)
                owner.onRetry()
            }
        }
    }
}
