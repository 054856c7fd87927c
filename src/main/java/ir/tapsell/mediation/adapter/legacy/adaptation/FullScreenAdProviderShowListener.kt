/*
 * Relays full-screen ad display events from the Tapsell SDK to an AdPresenter. Each callback wraps
 * the presenter in a task queued on AsyncRunner.execute, and the close and reward tasks also get the
 * AdStore.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation

import tapsell.adapter.AdCompletionCallback
import tapsell.adapter.AdStore
import app.billboard.AdViewActionLambda
import app.bootstrap.AsyncRunner
import ir.tapsell.sdk.TapsellAdShowListener
import app.mediation.AdPresenter
import app.tasks.AdStateRunnable

class FullScreenAdProviderShowListener(
    private val listener: AdPresenter,
    private val adStore: AdStore,
) : TapsellAdShowListener() {
    override fun onAdClicked() {
        AsyncRunner.execute(AdViewActionLambda(2, listener))
    }

    override fun onOpened() {
        AsyncRunner.execute(AdViewActionLambda(3, listener))
    }


    override fun onClosed() {
        // The close task gets adStore, while onError below gives the same AdStateRunnable type a
        // constant and the message.
        AsyncRunner.execute(AdStateRunnable(listener, adStore))
    }


    override fun onError(message: String) {
        AsyncRunner.execute(AdStateRunnable(listener, 5, message))
    }


    override fun onRewarded(completed: Boolean) {
        AsyncRunner.execute(AdCompletionCallback(listener, completed, adStore))
    }
}
