/*
 * The host app's listener for a rewarded-ad request: it answers the Flutter call once, on the UI
 * thread, with the filled ad's id, or with null when no ad was filled.
 */
package app.tasks2

import app.core.RequestListener
import app.media.TaskRunnable
import com.sakhtplus.app.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

class AdLoader(
    val activity: MainActivity,
    val flutterResult: MethodChannel.Result,
    val completed: Ref.BooleanRef = Ref.BooleanRef()
) : RequestListener {
    override fun onAdAvailable(adId: String) {
        if (!completed.element) {
            completed.element = true
            activity.runOnUiThread(TaskRunnable(flutterResult, 6, adId))
        }
    }

    override fun onFailure(message: String) = notifyError(message)

    fun notifyError(message: String) {
        if (!completed.element) {
            completed.element = true
            activity.runOnUiThread(SuccessRunnable(flutterResult, 0))
        }
    }
}
