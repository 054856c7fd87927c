/*
 * Carries a finished session's id, number, activity flow and duration.
 */
package app.injection

import ir.tapsell.mediation.session.SessionActivity

data class SessionStop(
    val sessionId: String,
    val sessionNum: Int,
    val activityFlow: ArrayList<SessionActivity>,
    val duration: Long
)
