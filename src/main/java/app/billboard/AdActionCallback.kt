/*
 * Runs one of three actions chosen by type: 0 reports verification, 1 posts a type 0 callback
 * through AsyncRunner, and any other value reports a click.
 */
package app.billboard

import app.bootstrap.AsyncRunner
import app.mediation.AdPresenter as AdTarget
import app.mediation.ImpressionReporter

internal class AdActionCallback(
    private val this_: AdTarget,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> (this_ as ImpressionReporter).reportVerified()
            1 -> AsyncRunner.post(AdActionCallback(this_, 0))
            else -> (this_ as ImpressionReporter).reportClicked()
        }
    }
}
