/*
 * Hosts a web-based billboard element in a FrameLayout and loads the element's url through a
 * WebViewLoader. Unless variant is 1, construction registers a ShowErrorHandler for the adId with
 * the shared event registry, creating the registry first if none exists. attach builds a
 * WebViewLoader.Builder whose result, error and playback callbacks are chosen by variant, then
 * creates the loader and requests the URL. detach releases the loader, and show and pause call
 * page functions only for variant 0.
 */
package app.billboard

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.common.CommonUtils as Providers
import app.billboard.BillboardEvents as EventStore
import app.billboard.PageRegistry as EventRegistry
import app.billboard.BillboardJsInterface as ResultCallback
import ir.tapsell.mediation.core.internal.TapsellException

class WebAdView(params: WebViewElementCommonParams, val url: String, val loadArgument: String, val variant: Int) : WebviewAdBase(params) {

    /**
     * Non-null only between a successful attach and detach.
     */
    var webAd: WebViewLoader? = null
    // What the load callbacks and the mute toggle read: the loader's JS calls and the argument of
    // the page's load call.
    val bridge get() = webAd
    val loadParams get() = loadArgument

    init {
        // Variant 1 skips registration entirely, so no ShowErrorHandler observes this adId.
        if (variant != 1) {
            // The registry is built once and shared through Providers, so later instances reuse
            // it; it must exist before the observe call below.
            if (Providers.eventRegistry == null) {
                if (com.google.android.gms.internal.auth.o_2.b == null) {
                    com.google.android.gms.internal.auth.o_2.b = EventStore()
                }
                val store = com.google.android.gms.internal.auth.o_2.b!!
                Providers.eventRegistry = EventRegistry(store, 3)
            }
            Providers.eventRegistry!!.observe(adId, ShowErrorHandler(this, 0))
        }
    }

    override fun attach(context: Context, onAppeared: ActionLambda) {
        var loaded = false

        // A null or non-FrameLayout view skips loading and leaves loaded false.
        val layout = elementView as? FrameLayout
        if (layout != null) {
            val loaderBuilder = WebViewLoader.Builder(context)
            // Variant 0 uses a ResultCallback, and every other value routes results through
            // BillboardJsBridge.
            when (variant) {
                0 -> {
                    loaderBuilder.resultCallback = ResultCallback(ResultHandler(this, 0, context), ShowErrorHandler(this, 1))
                    loaderBuilder.layout = layout
                    loaderBuilder.errorHandler = ShowErrorHandler(this, 2)
                    // onAppeared is not called here but handed to the playback callback, together
                    // with the layout.
                    loaderBuilder.playbackCallback = DispatchingLambda(this, 0, onAppeared, layout)
                }
                else -> {
                    loaderBuilder.resultCallback = BillboardJsBridge({ billboardEvents.dismissAd(adId) }, ResultHandler(this, 7, context))
                    loaderBuilder.layout = layout
                    loaderBuilder.errorHandler = DispatchLambda(this, 14)
                    loaderBuilder.playbackCallback = DispatchingLambda(this, 3, onAppeared, layout)
                }
            }
            // All callbacks are set on the builder before the loader is built from it and the URL is
            // requested.
            webAd = WebViewLoader(loaderBuilder)
            webAd!!.loadUrl(url)
            loaded = true
        }
        // Reached only when no FrameLayout was available, so the failure is reported through
        // onShowFailure rather than thrown.
        if (!loaded) onShowFailure(
            TapsellException("View not created on `Appear` call.")
        )
    }

    override fun createView(context: Context): View = FrameLayout(context)

    override fun layout(context: Context, constraints: androidx.constraintlayout.widget.ConstraintSet) {
    }

    override fun detach() {
        // Does nothing if attach never created a loader; clearing the field keeps later show and
        // pause calls from reaching it.
        webAd?.release()
        webAd = null
    }

    override fun hide() {
    }

    override fun show() {
        // Variants other than 0 ignore both show and pause.
        when (variant) {
            0 -> webAd?.callFunction("resume")
            else -> { }
        }
    }

    override fun pause() {
        when (variant) {
            0 -> webAd?.callFunction("pause")
            else -> { }
        }
    }
}
