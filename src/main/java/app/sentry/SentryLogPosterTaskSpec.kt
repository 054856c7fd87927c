/*
 * The one-time work that posts one captured log entry (SentryLogPosterTask) once a network is
 * connected; each entry is enqueued under its own unique name.
 */
package app.sentry

import androidx.work.NetworkType
import app.scheduler.TaskSpec
import ir.tapsell.mediation.sentry.tasks.SentryLogPosterTask
import kotlin.reflect.KClass

object SentryLogPosterTaskSpec : TaskSpec() {
    override val workerClass: KClass<*> get() = SentryLogPosterTask::class
    override val taskName: String get() = "tapsell_sentry_log_poster"
    override val networkType: NetworkType get() = NetworkType.CONNECTED
}
