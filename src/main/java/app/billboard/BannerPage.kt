/*
 * Shows an ad zone as an inline banner. setupLayout clears the container and wraps contentLayout
 * in a centred FrameLayout. That frame is sized from the BannerSize stored under the zone ID in
 * the shared PageRegistry, with BANNER_320_50 as the fallback. launchActivity draws the first page
 * in place, and finishActivity reports the zone as destroyed through stateNotifier.
 */
package app.billboard

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import banner.BannerSize
import app.billboard.BillboardEvents as AdCallbacks
import app.common.AdHolder
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException

/**
 * Banner page
 *
 * @param ad [AdZone]
 * @param container [FrameLayout] used as the root container for the ad
 */
class BannerPage(ad: AdZone, container: FrameLayout) : AdPage(ad, container) {
    /**
     * Reuses the registry held by AdHolder. Only when none exists does it create one, with the
     * shared AdCallbacks and mode 0, and store it for later pages.
     */
    val registry: PageRegistry = AdHolder.pageRegistry ?: PageRegistry(
        com.google.android.gms.internal.auth.o_2.b
            ?: AdCallbacks().also { com.google.android.gms.internal.auth.o_2.b = it },
        0,
    ).also {
        AdHolder.pageRegistry = it
    }

    /**
     * Creating a basic layout which will hold all elements on itself
     * [contentLayout] holds the created layout and is used for adding elements on
     */
    override fun setupLayout(context: Context) {
        contentLayout = ConstraintLayout(container.context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }.also { contentLayout ->
            container.removeAllViews()

            val bannerContainer = FrameLayout(context).apply {
                // A missing entry gives the 320x50 default, while an entry of any other type
                // throws ClassCastException.
                val adSize = registry.pagesByAdId[ad.zoneId] as BannerSize? ?: BannerSize.BANNER_320_50
                layoutParams = FrameLayout.LayoutParams(
                    android.support.v4.media.session.b_2.Q(context, adSize.width),
                    android.support.v4.media.session.b_2.Q(context, adSize.height),
                    Gravity.CENTER,
                )
            }

            // contentLayout sits inside bannerContainer, so its MATCH_PARENT size fills the
            // banner's fixed size rather than the whole container.
            bannerContainer.addView(contentLayout)
            container.addView(bannerContainer)
        }
    }

    /**
     * Draws the first page directly in the container.
     */
    @Throws(IllegalAdStateException::class)
    override fun launchActivity(context: Context) {
        // Throws IllegalAdStateException if the page has already left INITIATED.
        drawNext()
    }

    /**
     * Notifies that this ad is destroyed.
     */
    override fun finishActivity() {
        this.stateNotifier.destroyAd(ad.zoneId)
    }
}
