/*
 * Runs one impression report on the owner, chosen by kind. Kind 0 reports a close with unknown
 * status, 2 reports a click and any other value reports verification. Kind 1 posts a kind 0 action
 * to AsyncRunner, so the close is reported later.
 */
package app.billboard

import app.bootstrap.AsyncRunner
import app.mediation.AdPresenter
import app.mediation.ImpressionReporter
import app.completion.AdCompletionStatus

internal class AdViewActionLambda(
    private val kind: Int,
    private val owner: AdPresenter
) : Function0<Unit> {
    constructor(owner: AdPresenter, kind: Int) : this(kind, owner)

    override fun invoke() {
        when (kind) {
            0 -> {
                (owner as ImpressionReporter).reportClosed(AdCompletionStatus.UNKNOWN)
            }
            1 -> AsyncRunner.post(AdViewActionLambda(0, owner))
            2 -> (owner as ImpressionReporter).reportClicked()
            else -> (owner as ImpressionReporter).reportVerified()
        }
    }
}
