/*
 * Acts as activity lifecycle callbacks but reacts only to pause and resume. Each of these events
 * is wrapped in an ActivityStateAction, with kind 0 for pause and 1 for resume, and passed to
 * AsyncRunner.run. The action then logs the event and emits the activity's simple name on
 * lifecycleNotifier.
 */
package app.injection

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.bootstrap.AsyncRunner
import app.pair.PairCache

class ActivityLifecycleTracker(val lifecycleNotifier: PairCache) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        AsyncRunner.run(
            ActivityStateAction(activity, this, 0)
        )
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        AsyncRunner.run(
            ActivityStateAction(activity, this, 1)
        )
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
