/*
 * Configures the non-periodic work that runs EventPosterTask once a network is connected. It
 * retries with exponential backoff starting from j.w(30), and KEEP leaves an already queued run of
 * the same work in place.
 */
package app.billboard

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.json.Duration
import app.scheduler.TaskSpec
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.billboard.ad.event.EventPosterTask
import kotlin.reflect.KClass

data class EventPosterTaskSpec(override val retryCount: Int) : TaskSpec() {
    override val workerClass: KClass<*>
        get() = EventPosterTask::class

    override val taskName: String
        get() = "tapsell_billboard_event_poster_task"

    override val existingWorkPolicy: ExistingWorkPolicy
        get() = ExistingWorkPolicy.KEEP

    override val backoffDelay: Duration
        get() = j.w(30)

    override val backoffPolicy: BackoffPolicy
        get() = BackoffPolicy.EXPONENTIAL

    override val networkType: NetworkType
        get() = NetworkType.CONNECTED

    /**
     * Only retryCount is printed, which replaces the usual data-class form.
     */
    override fun toString(): String = "Options(retryCount=$retryCount)"
}
