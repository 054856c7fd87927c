/*
 * Exposes three methods to JavaScript in a WebView under the name BillboardJSInterface. Each
 * method hands its work to AsyncRunner rather than acting on the JavaScript thread: clicks and
 * failures run on the UI thread, and success logging runs in the background.
 */
package app.billboard

import android.webkit.JavascriptInterface
import app.bootstrap.AsyncRunner
import app.billboard.Named as WebViewInterface

internal class BillboardJsInterface(
    val host: ResultHandler?,
    val callbacks: ShowErrorHandler?
) : WebViewInterface {
    /**
     * The value is resolved on first access and throws when the billboard component or Moshi is
     * unavailable.
     */
    val clickHandlerAdapter: Lazy<Any> = lazy(ScriptAction.COMPONENT_LOOKUP)

    override fun getName(): String = "BillboardJSInterface"

    @JavascriptInterface
    fun click(elementId: String, onClick: String) {
        AsyncRunner.runOnUiThread(MultiTask(this, 0, onClick, elementId))
    }

    @JavascriptInterface
    fun onAdShowSuccess() {
        AsyncRunner.runInBackground(ScriptAction.SHOW_SUCCESS)
    }
    @JavascriptInterface
    fun onAdShowFailure(message: String) {
        AsyncRunner.runOnUiThread(ActionLambda(this, 2, message))
    }

}
