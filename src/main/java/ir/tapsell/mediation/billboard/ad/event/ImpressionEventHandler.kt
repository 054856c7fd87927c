/*
 * Turns an ad ID into an Impression event and hands it, with the recorder, to AsyncRunner.execute
 * rather than recording on the caller's path.
 */
package ir.tapsell.mediation.billboard.ad.event

import app.billboard.ActionLambda
import app.billboard.CallbackReportQueue as EventRecorder
import app.bootstrap.AsyncRunner
import kotlin.jvm.internal.Lambda

internal class ImpressionEventHandler(private val recorder: EventRecorder) :
    Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(adId: String) {
        val event = Event.Impression(adId)
        AsyncRunner.execute(ActionLambda(recorder, 6, event))
    }
}
