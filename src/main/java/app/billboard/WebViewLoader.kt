/*
 * Tracks one web view load through LoadStatus: IDLE until LoaderCallback moves it to LOADED or
 * FAILED, and TERMINATED after release. Its settings and callbacks are copied from the
 * Builder at construction. loadUrl works only from IDLE and posts the actual load to
 * the UI thread. callFunction works only once LOADED. Calls made in the wrong state are reported
 * to errorCallback rather than thrown.
 */
package app.billboard

import android.content.Context
import android.widget.FrameLayout
import app.bootstrap.AsyncRunner
import ir.tapsell.mediation.billboard.utils.webview.IllegalWebviewStateException

class WebViewLoader(builder: Builder) {

    var webView: ConsoleWebView? = null
    private var context: Context? = builder.context
    internal var listener: Named? = builder.resultCallback
    var loadCallback: ((ConsoleWebView) -> Unit)? = builder.playbackCallback
    var errorCallback: ((Throwable) -> Unit)? = builder.errorHandler
    var container: FrameLayout? = builder.layout
    internal val config: ViewVisibility = builder.config
    var state: LoadStatus = LoadStatus.IDLE

    /**
     * Kind 1 receives the loaded ConsoleWebView and kind 0 receives the failure Throwable.
     */
    internal val loadedHandler = LoaderCallback(loader = this, kind = 1)
    internal val failedHandler = LoaderCallback(loader = this, kind = 0)

    // ---------------- Lifecycle ----------------

    fun release() {
        // TERMINATED makes both handlers ignore late results and makes every command report a
        // state error.
        state = LoadStatus.TERMINATED
        context = null
        listener = null
        loadCallback = null
        errorCallback = null
        container = null
        webView = null
    }

    // ---------------- Commands ----------------

    fun loadUrl(url: String) {
        // A second load, a load after success or failure, or a load after release all fail here
        // with the current state's name.
        if (state != LoadStatus.IDLE) {
            errorCallback?.invoke(IllegalWebviewStateException(state.name, "load"))
            return
        }

        // The load runs on the UI thread, and only while a context is still held.
        context?.let { AsyncRunner.runOnUi(MultiTask(this, url, 3, it)) }
    }

    fun callFunction(functionName: String, vararg args: String) {
        // Calls before the page has loaded are rejected instead of queued.
        if (state != LoadStatus.LOADED) {
            errorCallback?.invoke(
                IllegalWebviewStateException(state.name, "function execution")
            )
            return
        }
        // The call text is functionName with args joined by commas in parentheses; passing null as
        // the callback discards the script's result.
        webView?.evaluateJavascript(
            args.joinToString(",", "$functionName(", ")"),
            null
        )

    }

    fun call(functionName: String, vararg args: String) = callFunction(functionName, *args)

    /** What a web element hands its loader: the bridge, the container and the load callbacks. */
    class Builder(val context: Context) {
        var resultCallback: Named? = null
        var layout: FrameLayout? = null
        var errorHandler: ((Throwable) -> Unit)? = null
        var playbackCallback: ((ConsoleWebView) -> Unit)? = null
        val config: ViewVisibility = ViewVisibility.GONE
    }
}
