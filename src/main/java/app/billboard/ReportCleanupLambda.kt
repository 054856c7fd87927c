/*
 * Runs after reports are sent. It removes the sent entries from the owner's list, adds the
 * reported id to the tracker's completed ids, then flushes the tracker. Kind 0 expects a
 * CallbackReportQueue owner, and other kinds use the g list of the other owner type.
 */
package app.billboard

import app.reporting.ReportTracker

class ReportCleanupLambda(
    val owner: Any,
    val ids: List<*>,
    val tracker: ReportTracker,
    val reportedId: Int,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                ((owner as CallbackReportQueue).reports as MutableList<Any?>).removeAll(ids)
                tracker.completedIds.add(reportedId)
                tracker.flush()
            }
            else -> {
                ((owner as ir.tapsell.mediation.report.AdReportStore).reportQueue as MutableList<Any?>).removeAll(ids)
                tracker.completedIds.add(reportedId)
                tracker.flush()
            }
        }
    }
}
