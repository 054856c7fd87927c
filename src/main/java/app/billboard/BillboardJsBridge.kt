/*
 * Exposes close and intent-launch calls to page scripts in a WebView, handing each call to
 * AsyncRunner instead of running it on the thread the script called from.
 */
package app.billboard

import android.webkit.JavascriptInterface
import app.bootstrap.AsyncRunner

class BillboardJsBridge(
    val closeHandler: () -> Unit,
    val host: (Any?) -> Unit
) : Named {

    @JavascriptInterface
    fun close() {
        AsyncRunner.execute(
            closeHandler
        )
    }

    /**
     * All arguments arrive as strings, so isService and requestCode are passed on unparsed to
     * WebviewClickAction along with this bridge.
     */
    @JavascriptInterface
    fun startIntent(
        actionType: String,
        uri: String,
        isService: String,
        requestCode: String,
        extra: String?
    ) {
        AsyncRunner.execute(
            WebviewClickAction(
                actionType,
                uri,
                this,
                isService,
                requestCode,
                extra,
                0
            )
        )
    }

    override fun getName(): String = "JSInterface"

    /** The click handler WebviewClickAction hands the intent to. */
    val clickHandler get() = host

}
