/*
 * Reports how a full-screen ad closed: adCompleted true means completed, false means skipped. A
 * reward is reported only after the close, and only when the store is rewarded and the ad
 * completed.
 */
package tapsell.adapter

import app.completion.AdCompletionStatus
import app.mediation.AdPresenter
import ads.AdType

class AdCompletionCallback(
  val callback: AdPresenter,
  val adCompleted: Boolean,
  val adStore: AdStore
) : Function0<Unit> {
  override fun invoke() {
    val completionStatus = if (adCompleted) AdCompletionStatus.COMPLETED else AdCompletionStatus.SKIPPED
    callback.reportClosed(completionStatus)
    if (adStore.type == AdType.REWARDED && adCompleted) {
      callback.reportRewarded()
    }
  }
}
