/*
 * Carries out one step of session tracking for activity resume and pause events, all working on
 * the shared SessionContext. Resume steps append or refresh the last SessionActivity and may open
 * a new session; pause steps add elapsed time to the last activity's duration. Resume handling
 * ends by emitting true on flowUpdates and pause handling by emitting false, and the error-logging
 * kinds 1 and 3 do the same. Kind 0 cancels the session end detector work and the else branch
 * schedules it again.
 */
package app.injection

import app.bootstrap.UniqueWorkCanceller
import app.json.RandomIds
import app.logging.AppLog
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.session.SessionActivity
import ir.tapsell.mediation.session.SessionException

// kind selects which step of the session flow this callback performs
class SessionFlowAction(private val state: SessionContext, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 cancels pending work under the same unique name that
                // SessionEndDetectorWork uses, running the cancel on the scheduler's executor.
                val canceller = UniqueWorkCanceller(
                    state.workScheduler,
                    "tapsell_session_end_detector",
                    1
                )
                state.workScheduler.runtime.executor.execute(canceller)
            }
            1 -> {
                // Kind 1 receives the failure from a resume update and still emits true, the same
                // value a successful resume emits.
                val throwable = it as Throwable
                AppLog.error(
                    "Session",
                    "Error trying to update session flow on activity resume",
                    throwable,
                    "Session Id" to state.sessionIdProvider.sessionId,
                    "Session Num" to state.sessionIdProvider.sessionNumber
                )
                state.flowUpdates.emit(true)
            }
            2 -> {
                val activityName = it as String
                val flow = state.sessionFlow
                // An empty flow means no activity has been recorded yet, so this resume is the one
                // that emits a SessionStart.
                if (flow.isEmpty()) {
                    val newActivity = SessionActivity(
                        activityName,
                        j.s(),
                        j.s(),
                        0L
                    )
                    flow.add(newActivity)
                    AppLog.debug(
                        "Session",
                        "Added a new activity to session",
                        "Session" to flow
                    )
                    // shouldIncrement starts true, so the first empty-flow resume gets a fresh
                    // UUID and moves the stored number from its default -1 to 0. Later empty-flow
                    // resumes reuse that id and number while the flag stays false.
                    if (state.sessionIdProvider.shouldIncrement) {
                        state.sessionIdProvider.sessionId =
                            RandomIds.randomUuid()
                        state.sessionIdProvider.sessionNumber =
                            state.sessionIdProvider.sessionNumber + 1
                        state.sessionIdProvider.shouldIncrement = false
                    }
                    state.sessionStarts.emit(
                        SessionStart(
                            state.sessionIdProvider.sessionId,
                            state.sessionIdProvider.sessionNumber
                        )
                    )
                } else if (flow.last().name != activityName) {
                    // An activity that differs from the last entry is appended, so returning to an
                    // earlier activity adds it again as a new entry.
                    val newActivity = SessionActivity(
                        activityName,
                        j.s(),
                        j.s(),
                        0L
                    )
                    flow.add(newActivity)
                    AppLog.debug(
                        "Session",
                        "Added a new activity to session",
                        "Session" to flow
                    )
                } else if (flow.last().name == activityName) {
                    // Resuming the same activity again only resets its start time and keeps the
                    // duration accumulated so far.
                    flow.last().startTime = j.s()
                    flow.save()
                }
                AppLog.debug(
                    "Session",
                    "SessionFlow was updated due to activity resume",
                    "Session Id" to state.sessionIdProvider.sessionId,
                    "Session Num" to state.sessionIdProvider.sessionNumber,
                    "Last Activity" to flow.last()
                )
                state.flowUpdates.emit(true)
            }
            3 -> {
                // Kind 3 logs a failed pause update, spreading any data entries a SessionException
                // carried into the log, and then emits false like a successful pause.
                val throwable = it as Throwable
                AppLog.error(
                    "Session",
                    "Error trying to update activity duration in sessionFlow",
                    throwable,
                    "Session Id" to state.sessionIdProvider.sessionId,
                    "Session Num" to state.sessionIdProvider.sessionNumber,
                    *(throwable as? SessionException)?.data?.asList().orEmpty().toTypedArray()
                )
                state.flowUpdates.emit(false)
            }
            4 -> {
                val activityName = it as String
                val flow = state.sessionFlow
                if (flow.isEmpty()) {
                    // Pausing with an empty flow throws, with the activity name attached as
                    // exception data.
                    throw SessionException("SessionFlow is empty", "Activity Name" to activityName)
                }
                if (flow.last().name == activityName) {
                    val currentDuration = flow.last().duration
                    // The span from startTime to j.s() is added in milliseconds to the stored
                    // duration; for example, 3000 ms already recorded plus a 2000 ms span gives
                    // 5000 ms.
                    flow.last().duration = currentDuration + j.s()
                        .minus(flow.last().startTime).toMillis()
                    flow.save()
                    AppLog.debug(
                        "Session",
                        "Activity duration was updated in the sessionFlow",
                        "Session Id" to state.sessionIdProvider.sessionId,
                        "Session Num" to state.sessionIdProvider.sessionNumber,
                        "Activity" to flow.last().name,
                        "Duration" to flow.last().duration
                    )
                    state.flowUpdates.emit(false)
                } else {
                    // A pause for an activity other than the last recorded one throws with both
                    // names attached and leaves the flow unchanged.
                    throw SessionException(
                        "Wrong value as last seen activity in sessionFlow",
                        "Expected" to activityName,
                        "Actual" to flow.last().name
                    )
                }
            }
            else -> {
                // The else branch schedules the end detector with an initial delay read from
                // eventSink under endSessionTriggerTime, with j.w(5) as the default.
                state.workScheduler.schedule(
                    SessionEndDetectorWork.instance,
                    initialDelay = state.eventSink.getDuration(
                        "endSessionTriggerTime",
                        j.w(5)
                    )
                )
            }
        }
    }
}
