/*
 * Packs up to three arguments and an integer kind into one Runnable, so a single class can be
 * posted for unrelated jobs: posting an ad-zone task and reporting download status over a method
 * channel. run picks the branch by kind and casts each argument to the type
 * that branch needs, so the caller must pair them correctly or a ClassCastException is thrown.
 * Instances share no state.
 */
package app.tasks

import app.bootstrap.AsyncRunner
import app.billboard.AdZone
import app.billboard.MultiTask
import com.sakhtplus.app.MainActivity
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler

class TaskRunnable(
    val firstArg: Any?,
    val kind: Int,
    val secondArg: Any?,
    val thirdArg: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val scheduler = firstArg as CallbackScheduler
                // The three arguments are wrapped in a MultiTask of kind 1 and handed to
                // AsyncRunner.post rather than run inline.
                AsyncRunner.post(MultiTask(
                    scheduler,
                    1,
                    secondArg as AdZone,
                    thirdArg as Callback.Custom
                ))
            }

            1 -> {
                val service = (firstArg as MainActivity).channel
                // The channel may still be null, and in that case the status update is dropped
                // rather than kept for later.
                if (service != null) {
                    // The map carries state and progress as given, and either may be null. For
                    // example, state "downloading" with progress 40 sends both keys. The null last
                    // argument means no reply handler is attached.
                    service.invokeMethod("updateDownloadStatus", mapOf(
                        Pair("state", secondArg as String?),
                        Pair("progress", thirdArg as Int?)
                    ), null)
                }
            }
        }
    }
}
