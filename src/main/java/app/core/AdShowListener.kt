/*
 * The app's listener for a shown ad.
 */
package app.core

import app.completion.AdCompletionStatus

interface AdShowListener {
    fun onAdClicked()

    fun onAdClosed(completionState: AdCompletionStatus)

    fun onAdVerified()

    fun onAdRewarded()

    fun onAdFailed(message: String)
}
