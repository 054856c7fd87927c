/*
 * Shared by every WorkManagerInitTask of one bootstrap run, carrying the context, the lifecycle to
 * complete and the retry count they all increment.
 */
package app.bootstrap

import android.content.Context
import app.json.Duration
import com.google.android.gms.internal.auth.j

// State bag for the WorkManager bootstrap loop.
//
class InitState(
    val coreLifecycle: CoreLifecycle,
    val context: Context
) {

    var retryCount: Int = 0

    companion object {
        // Delay between "is WorkManager initialized?" checks.
        @JvmField
        val retryDelay: Duration = j.p(1000L)
    }
}
