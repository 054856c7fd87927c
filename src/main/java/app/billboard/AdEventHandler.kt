/*
 * Handles an ad event by type: 0 casts it to ClickedAdInfo and posts a click report, while other
 * types cast it to FailedAdInfo and post an ActionLambda carrying it.
 */
package app.billboard

import app.bootstrap.AsyncRunner
import app.mediation.AdPresenter as AdTarget

internal class AdEventHandler(
    private val this_: AdTarget,
    private val type: Int
) : (Any) -> Unit {
    override fun invoke(reference: Any) {
        when (type) {
            0 -> (reference as ClickedAdInfo).also {
                AsyncRunner.post(AdActionCallback(this_, 2))
            }
            else -> (reference as FailedAdInfo).also {
                AsyncRunner.post(ActionLambda(this_, 7, it))
            }
        }
    }
}
