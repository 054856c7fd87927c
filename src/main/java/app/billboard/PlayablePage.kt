/*
 * The playable web element: a page that the ad plays in a web view. attach loads url through a
 * WebViewLoader whose JS bridge dismisses the ad on close and hands clicks to the element, shows
 * the element once the page has loaded and reports a failed load as the element's show failure;
 * detach releases the loader. show, pause and hide leave the page as it is.
 */
package app.billboard

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.core.internal.TapsellException

class PlayablePage(params: WebViewElementCommonParams, val url: String) : WebviewAdBase(params) {

    /**
     * Non-null only between a successful attach and detach.
     */
    var webAd: WebViewLoader? = null

    override fun createView(context: Context): View = FrameLayout(context)

    override fun layout(context: Context, constraints: ConstraintSet) {
    }

    override fun attach(context: Context, onAppeared: ActionLambda) {
        val layout = elementView as? FrameLayout
        if (layout == null) {
            onShowFailure(TapsellException("View not created on `Appear` call."))
            return
        }
        val builder = WebViewLoader.Builder(context)
        builder.resultCallback = BillboardJsBridge({ billboardEvents.dismissAd(adId) }, ResultHandler(this, 8, context))
        builder.layout = layout
        builder.errorHandler = DispatchLambda(this, 15)
        builder.playbackCallback = DispatchingLambda(this, 4, onAppeared, layout)
        webAd = WebViewLoader(builder)
        webAd!!.loadUrl(url)
    }

    override fun detach() {
        webAd?.release()
        webAd = null
    }

    override fun show() {
    }

    override fun pause() {
    }

    override fun hide() {
    }
}
