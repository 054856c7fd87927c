/*
 * Reports on the handler by kind. Kind 0 reports a reward, and 1 posts a kind 0 action through
 * AsyncRunner to report it later. Any other kind reports a missing-ad error.
 */
package app.billboard

import app.bootstrap.AsyncRunner
import app.mediation.ImpressionReporter

internal class AdCleanupActionLambda(
    private val kind: Int,
    private val adHandler: ImpressionReporter
) : Function0<Unit> {
    constructor(listener: app.mediation.AdPresenter, kind: Int) : this(kind, listener as ImpressionReporter)

    override fun invoke() {
        when (kind) {
            0 -> adHandler.reportRewarded()
            1 -> AsyncRunner.post(AdCleanupActionLambda(0, adHandler))
            else -> adHandler.reportImpressionFailed("Internal Error: No ad was found with the provided id.")
        }
    }
}
