/*
 * How an adapter reports what happens to an ad it shows.
 */
package app.mediation

import app.completion.AdCompletionStatus

interface AdPresenter {
    fun reportClicked()

    fun reportClosed(completionState: AdCompletionStatus)

    fun reportVerified()

    fun reportRewarded()

    fun reportImpressionFailed(message: String)
}
