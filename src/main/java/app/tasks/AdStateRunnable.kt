/*
 * Runs one step of the Legacy network's ad bookkeeping, chosen by kind: 2 drops a request id from
 * a native store's pending ids, 3 reports a click on the banner shown for a request id, 4 reports
 * the close of a full-screen ad that is not rewarded (a rewarded ad's close is reported with its
 * completion by AdCompletionCallback), and 5 reports a failed show with its message.
 */
package app.tasks

import ads.AdType
import app.completion.AdCompletionStatus
import app.mediation.AdPresenter
import app.mediation.ImpressionReporter
import tapsell.adapter.AdStore
import tapsell.adapter.LegacyBannerAdapter
import tapsell.adapter.NativeAdStore
import tapsell.adapter.NativeVideoAdStore

class AdStateRunnable(
    private val owner: Any,
    private val kind: Int,
    private val value: Any?,
) : Runnable {

    constructor(listener: AdPresenter, store: AdStore) : this(listener, 4, store)

    override fun run() {
        when (kind) {
            2 -> when (owner) {
                is NativeAdStore -> owner.pendingRequestIds.remove(value)
                is NativeVideoAdStore -> owner.pendingRequestIds.remove(value)
            }
            3 -> ((owner as LegacyBannerAdapter).loaded[value] as ImpressionReporter?)?.reportClicked()
            4 -> if ((value as AdStore).type != AdType.REWARDED) {
                (owner as ImpressionReporter).reportClosed(AdCompletionStatus.UNKNOWN)
            }
            else -> (owner as ImpressionReporter).reportImpressionFailed(value as String)
        }
    }
}
