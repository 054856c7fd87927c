/*
 * Receives the outcome of a WebViewLoader load: kind 0 handles a Throwable and any other kind
 * handles a ConsoleWebView. Both branches act only while the loader is still IDLE. The first
 * outcome therefore wins, and any outcome that arrives after release (TERMINATED) or a prior
 * result is dropped.
 */
package app.billboard

import app.bootstrap.AsyncRunner

internal class LoaderCallback(private val loader: WebViewLoader, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val e = arg as Throwable

                if (loader.state == LoadStatus.IDLE) {
                    loader.state = LoadStatus.FAILED
                    // The state is set to FAILED before the UI task and the error callback run, so
                    // later results are ignored.
                    AsyncRunner.runOnUi { loader.container?.removeAllViews() }
                    loader.errorCallback?.invoke(e)
                }
            }

            else -> {
                // The argument is cast by kind, so a success callback must be created with a
                // non-zero kind and a failure callback with 0.
                val webview = arg as ConsoleWebView

                if (loader.state == LoadStatus.IDLE) {
                    loader.state = LoadStatus.LOADED
                    loader.webView = webview
                    // The UI task is posted only while a container is still attached.
                    loader.container?.let { AsyncRunner.runOnUi(ActionLambda(loader, 9, it)) }
                    loader.loadCallback?.invoke(webview)
                }
            }
        }
    }
}
