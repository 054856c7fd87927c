/*
 * Maps a ClickedAdInfo to a Click event holding the ad ID and the tag of the clicked element, then
 * hands it with the recorder to AsyncRunner.execute.
 */
package ir.tapsell.mediation.billboard.ad.event

import app.billboard.ActionLambda
import app.billboard.ClickedAdInfo
import app.billboard.CallbackReportQueue as EventRecorder
import app.bootstrap.AsyncRunner
import kotlin.jvm.internal.Lambda

internal class ClickEventHandler(private val recorder: EventRecorder) :
    Lambda<Unit>(1), Function1<ClickedAdInfo, Unit> {

    override fun invoke(info: ClickedAdInfo) {
        val event = Event.Click(info.adId, elementTag = info.elementTag)
        AsyncRunner.execute(ActionLambda(recorder, 6, event))
    }
}
