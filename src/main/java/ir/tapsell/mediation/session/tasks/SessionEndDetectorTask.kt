/*
 * Ends the session once the app has stayed paused for the end-session trigger time (the work that
 * SessionFlowAction schedules on pause and cancels on resume): emits a SessionStop with the flow
 * and its total duration, clears the flow and lets the next resume open a new session.
 */
package ir.tapsell.mediation.session.tasks

import android.content.Context
import androidx.work.WorkerParameters
import app.bootstrap.SdkComponentRegistry
import app.injection.ServiceModule
import app.injection.SessionContext
import app.injection.SessionStop
import app.logging.AppLog
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import app.scheduler.TaskResult

class SessionEndDetectorTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("SessionEndDetectorTask", context, workerParameters) {

    override suspend fun doWork(): TaskResult {
        val module = SdkComponentRegistry.getComponent(ServiceModule::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Session")
        val session = module.sessionContext.get() as SessionContext
        val flow = session.sessionFlow
        if (flow.isEmpty()) return TaskResult.Success
        val ids = session.sessionIdProvider
        val stop = SessionStop(ids.sessionId, ids.sessionNumber, ArrayList(flow), flow.sumOf { it.duration })
        flow.clear()
        ids.shouldIncrement = true
        AppLog.debug("Session", "Session was ended", "Session Id" to stop.sessionId, "Duration" to stop.duration)
        session.sessionStops.emit(stop)
        return TaskResult.Success
    }
}
