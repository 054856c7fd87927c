/*
 * Shows a flat ad inside an existing FrameLayout instead of an activity: launching draws the next
 * page, and finishing notifies the zone's state listener.
 */
package app.billboard

import android.content.Context
import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException
import app.billboard.AdZone as FlatAd

internal class FrameAdState(
    flatAd: FlatAd,
    container: FrameLayout
) : AdPage(
    flatAd, container
) {
    @Throws(IllegalAdStateException::class)
    override fun launchActivity(context: Context) {
        super.drawNext()
    }

    override fun finishActivity() {
        stateNotifier.notifyFinished(flatAd.zoneId)
    }

    override fun setupLayout(context: Context) {
    }
}

private fun BillboardEvents.notifyFinished(adId: String) = destroyAd(adId)
