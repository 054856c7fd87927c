/*
 * The host app's listener for a shown rewarded ad: it answers the Flutter call (flutterResult) once,
 * on the UI thread, once the ad has closed or failed, with whether the user earned the reward
 * (rewardEarned).
 */
package app.tasks2

import app.billboard.ActionLambda
import app.bootstrap.AsyncRunner
import app.completion.AdCompletionStatus
import app.core.AdShowListener
import com.sakhtplus.app.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

class AdCallback(
    val activity: MainActivity,
    val flutterResult: MethodChannel.Result,
    val rewardEarned: Ref.BooleanRef = Ref.BooleanRef(),
    val replied: Ref.BooleanRef = Ref.BooleanRef()
) : AdShowListener {
    override fun onAdClicked() {}

    override fun onAdVerified() {}

    override fun onAdRewarded() {
        rewardEarned.element = true
    }

    override fun onAdClosed(completionState: AdCompletionStatus) = reply()

    override fun onAdFailed(message: String) = reply()

    // The SDK reports the reward right after the close, from its worker: the answer (ActionLambda
    // kind 18) queues behind that report there, so the state it posts carries the reward.
    private fun reply() = AsyncRunner.execute(ActionLambda(this, 18, null))
}
