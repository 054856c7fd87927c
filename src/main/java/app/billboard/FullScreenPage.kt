/*
 * Shows an ad zone full screen. setupLayout fills the container with a ConstraintLayout that
 * becomes contentLayout. launchActivity registers a callback for this page in the ad state tracker
 * under the zone ID, then starts FullScreenAdActivity with that ID as an extra. finishActivity
 * ends whatever activity the activity field holds.
 */
package app.billboard

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import app.billboard.BillboardManagers as RenderTargetImpl

/**
 * Full Screen page
 *
 * @param ad [AdZone]
 * @param container [FrameLayout] used as the root container for the ad
 */
class FullScreenPage(
    ad: AdZone,
    container: FrameLayout,
) : AdPage(ad, container) {
    var activity: FullScreenAdActivity? = null
    /**
     * Casts the inherited billboard to RenderTargetImpl, so construction throws ClassCastException
     * if the registered component is a different RenderTarget.
     */
    val adRegistry: AdStateTracker = (billboard as RenderTargetImpl).adStateTracker()

    /**
     * Creating a basic layout which will hold all elements on itself
     * [contentLayout] holds the created layout and is used for adding elements on
     */
    override fun setupLayout(context: Context) {
        contentLayout = ConstraintLayout(container.context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }.also { container.addView(it) }
    }

    /**
     * Starting an independent activity that will take care of drawing the ad in it.
     */
    override fun launchActivity(context: Context) {
        val adId = ad.zoneId
        // The callback is stored before startActivity, keyed by the same zone ID that travels in
        // the fullscreen-ad-id extra.
        adRegistry.pageCallbacks[adId] = ViewCallback(this, 5)
        val extra = "fullscreen-ad-id" to adId
        val intent = Intent(context, FullScreenAdActivity::class.java)
        intent.putExtra(extra.first, extra.second)
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a Context that is not an
        // Activity, such as the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Finishing the created activity if it hasn't been closed yet.
     */
    override fun finishActivity() {
        // Does nothing while activity is still null.
        activity?.finishAfterTransition()
    }

}

/** The orientation-change tracker, which keeps one callback per ad id. */
private fun RenderTargetImpl.adStateTracker() = getAlternateInstance()

private val AdStateTracker.pageCallbacks get() = observers
