/*
 * Maps a FailedAdInfo to a Failure event carrying its ad ID and message, then hands it with the
 * recorder to AsyncRunner.execute instead of recording inline.
 */
package ir.tapsell.mediation.billboard.ad.event

import app.billboard.ActionLambda
import app.billboard.CallbackReportQueue as EventRecorder
import app.billboard.FailedAdInfo
import app.bootstrap.AsyncRunner
import kotlin.jvm.internal.Lambda

internal class FailureEventHandler(private val recorder: EventRecorder) :
    Lambda<Unit>(1), Function1<FailedAdInfo, Unit> {
    override fun invoke(info: FailedAdInfo) {
        val event = Event.Failure(info.adId, message = info.message)
        AsyncRunner.execute(ActionLambda(recorder, 6, event))
    }
}
