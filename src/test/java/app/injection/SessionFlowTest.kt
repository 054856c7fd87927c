/*
 * Runs session tracking through activity resume and pause with Robolectric and WorkManager. A
 * resume starts a session and records the activity in the session flow. A pause schedules a unique
 * end-detector work item, and a following resume cancels it. Running the end-detector task ends
 * the session and clears the flow, and the next resume opens a session with the next number and a
 * new id.
 */
package app.injection

import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import com.sakhtplus.app.MainActivity
import ir.tapsell.mediation.session.tasks.SessionEndDetectorTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionFlowTest {
    /**
     * Throws with the label after 10 s. Each round drains the main looper and sleeps 20 ms so work
     * and background threads can progress.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun resumeAndPauseStartASessionStoreTheFlowAndScheduleTheEndDetector() {
        AppStart.start()
        val session = (SdkComponentRegistry.getComponent(ServiceModule::class.java)!!.sessionContext.get() as SessionContext)
        val starts = mutableListOf<Any?>()
        session.sessionStarts.subscribe { starts.add(it) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the session start") { starts.isNotEmpty() }
        // The first session is number 0 and carries the id that the provider currently holds.
        assertEquals(SessionStart(session.sessionIdProvider.sessionId, 0), starts.single())
        assertEquals(listOf("MainActivity"), session.sessionFlow.map { it.name })

        activity.pause()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        waitFor("the end detector") {
            // Checked by unique work name, since the pause is expected to enqueue the detector
            // under that name.
            workManager.getWorkInfosForUniqueWork("tapsell_session_end_detector").get()
                .any { it.state == WorkInfo.State.ENQUEUED }
        }
        assertTrue(session.sessionFlow.last().duration >= 0)
        activity.resume()
        // all is also true on an empty list, but the work was just seen enqueued.
        waitFor("the end detector's cancel") {
            workManager.getWorkInfosForUniqueWork("tapsell_session_end_detector").get()
                .all { it.state == WorkInfo.State.CANCELLED }
        }
        // Resuming the same activity did not append a second flow entry.
        assertEquals(1, session.sessionFlow.size)
    }

    @Test
    fun theEndDetectorEndsTheSessionAndTheNextResumeOpensTheNextOne() {
        AppStart.start()
        val session = (SdkComponentRegistry.getComponent(ServiceModule::class.java)!!.sessionContext.get() as SessionContext)
        val starts = mutableListOf<Any?>()
        val stops = mutableListOf<Any?>()
        session.sessionStarts.subscribe { starts.add(it) }
        session.sessionStops.subscribe { stops.add(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the first session start") { starts.isNotEmpty() }
        activity.pause()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // Enqueued directly as one-time work instead of waiting for the scheduled item.
        workManager.enqueue(OneTimeWorkRequest.from(SessionEndDetectorTask::class.java))
        waitFor("the session stop") { stops.isNotEmpty() }
        val stop = stops.single() as SessionStop
        assertEquals(0, stop.sessionNum)
        assertEquals(listOf("MainActivity"), stop.activityFlow.map { it.name })
        assertTrue(session.sessionFlow.isEmpty())

        activity.resume()
        waitFor("the next session start") { starts.size == 2 }
        val next = starts.last() as SessionStart
        assertEquals(1, next.sessionNum)
        // The next session is number 1 and gets an id that differs from the one that stopped.
        assertTrue(next.sessionId != stop.sessionId)
    }
}
