/*
 * Turns an ad callback into a queued background task. Among the collaborators it holds,
 * scheduleCallback uses only taskScheduler. It passes a CallbackCallerConfig built from tryCount,
 * a task name, and a data map carrying the ad id plus the callback's tag, url and both report
 * flags.
 */
package ir.tapsell.mediation.billboard.ad.callback

import app.work.ResourceProvider
import app.billboard.BillboardEvents
import app.billboard.CallbackCallerConfig
import app.billboard.PageRegistry
import engine.ElementStateNotifier
import utils.CommonUtils
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTimeScheduler

class CallbackScheduler(
    val adStateNotifier: BillboardEvents,
    val elementStateNotifier: ElementStateNotifier,
    val onboardAdsHolder: PageRegistry,
    val timing: TriggerTimeScheduler?,
    val taskScheduler: ResourceProvider
) {
    companion object {
        // Enqueues a task for the callback, keyed by the ad id and the callback tag
        @JvmStatic
        fun scheduleCallback(scheduler: CallbackScheduler, adId: String, callback: Callback) {
            // The task name joins the ad id and tag with "~", so ad "42" with tag "click" yields
            // "42~click", and the same pair always yields the same name.
            scheduler.taskScheduler.enqueue(
                CallbackCallerConfig(callback.tryCount),
                "$adId~${callback.tag}", CommonUtils.buildData(
                    Pair("input-data-ad-id", adId),
                    Pair("input-data-tag", callback.tag),
                    Pair("input-data-url", callback.url),
                    Pair("input-data-failure-report", callback.failureReport),
                    Pair("input-data-success-report", callback.successReport)
                )
            )
        }
    }

}
