/*
 * Page timer task: kind 2 runs at the page's completeTime and marks the page completed (its
 * reward counts from then on); kind 0 runs at the page's startTime and dismisses the page, which
 * moves the ad to its next page (on the main thread, as the page's views change).
 */
package app.billboard

import app.bootstrap.AsyncRunner
import app.logging.AppLog

internal class AdPageTask(
    private val page: BillboardPage,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                AppLog.debug("Billboard", "Draw", "Page completed", "Tag" to page.adId)
                page.isCompleted = true
            }
            else -> AsyncRunner.post { page.stateNotifier.dismissPage(page.adZoneId) }
        }
    }
}
