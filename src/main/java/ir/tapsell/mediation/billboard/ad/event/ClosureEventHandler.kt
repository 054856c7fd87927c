/*
 * Looks up the ad's page through the recorder's serializer and sends a Closure event listing, in
 * page order, whether each page of the ad was completed.
 */
package ir.tapsell.mediation.billboard.ad.event

import app.billboard.ActionLambda
import app.billboard.CallbackReportQueue as EventRecorder
import app.billboard.PageRegistry
import app.bootstrap.AsyncRunner
import kotlin.jvm.internal.Lambda

internal class ClosureEventHandler(private val recorder: EventRecorder) :
    Lambda<Unit>(1), Function1<String, Unit> {

    override fun invoke(adId: String) {
        val session = (recorder.serializer as PageRegistry).getPage(adId)
        // An ID with no page sends no event at all.
        if (session != null) {
            val event = Event.Closure(
                adId,
                elementsCompleted = session.ad.pages.map { it.isCompleted }
            )
            AsyncRunner.execute(ActionLambda(recorder, 6, event))
        }
    }
}
