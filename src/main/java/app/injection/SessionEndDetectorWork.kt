/*
 * Describes the periodic job that runs SessionEndDetectorTask under the unique name
 * tapsell_session_end_detector, the same name that SessionFlowAction cancels. It needs no network.
 */
package app.injection

import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.work.PeriodicWork
import ir.tapsell.mediation.session.tasks.SessionEndDetectorTask
import kotlin.reflect.KClass

class SessionEndDetectorWork : PeriodicWork() {
    override fun getTaskClass(): KClass<SessionEndDetectorTask> = SessionEndDetectorTask::class
    override fun networkType(): NetworkType = NetworkType.NOT_REQUIRED
    /**
     * REPLACE makes each new schedule supersede pending work of the same name instead of queueing
     * beside it.
     */
    override fun workPolicy(): ExistingWorkPolicy = ExistingWorkPolicy.REPLACE
    override fun uniqueWorkName(): String = "tapsell_session_end_detector"

    companion object {
        val instance = SessionEndDetectorWork()
    }
}
