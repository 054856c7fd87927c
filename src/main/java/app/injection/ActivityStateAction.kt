/*
 * Runs one activity lifecycle event: it logs the event and emits the activity's simple class name
 * on the tracker's notifier. Kind 0 emits on activityPaused and any other kind on activityResumed.
 * ActivityLifecycleTracker builds it with kind 0 or 1 and passes it to AsyncRunner.
 */
package app.injection

import android.app.Activity
import app.logging.AppLog

class ActivityStateAction(private val activity: Activity, private val tracker: ActivityLifecycleTracker, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                AppLog.debug(
                    "Lifecycle",
                    "Activity ${activity::class.java.simpleName} was paused."
                )
                tracker.lifecycleNotifier.secondaryCache.emit(
                    activity::class.java.simpleName
                )
            }
            else -> {
                AppLog.debug(
                    "Lifecycle",
                    "Activity ${activity::class.java.simpleName} was resumed."
                )
                tracker.lifecycleNotifier.primaryCache.emit(
                    activity::class.java.simpleName
                )
            }
        }
    }
}
