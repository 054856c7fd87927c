/*
 * The host app's listener for a shown rewarded ad: it answers the Flutter call (key) once, on the
 * UI thread, when the ad closes or fails, with whether the user earned the reward (state).
 */
package app.tasks2

import app.completion.AdCompletionStatus
import app.core.AdShowListener
import app.media.TaskRunnable
import com.sakhtplus.app.MainActivity
import io.flutter.plugin.common.MethodChannel.Result as Launcher
import kotlin.jvm.internal.Ref

class AdCallback(
    val activity: MainActivity,
    val key: Launcher,
    val state: Ref.BooleanRef = Ref.BooleanRef(),
    val callback: Ref.BooleanRef = Ref.BooleanRef()
) : AdShowListener {
    override fun onAdClicked() {}

    override fun onAdVerified() {}

    override fun onAdRewarded() {
        state.element = true
    }

    override fun onAdClosed(completionState: AdCompletionStatus) = reply()

    override fun onAdFailed(message: String) = reply()

    private fun reply() {
        if (!callback.element) {
            callback.element = true
            activity.runOnUiThread(TaskRunnable(key, 7, state))
        }
    }
}
