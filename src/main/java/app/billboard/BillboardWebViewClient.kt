/*
 * Reports the outcome of a page load to two callbacks. onPageFinished fires when a page finishes
 * loading. onError receives an exception when the main document fails with a network or HTTP
 * error, after the view has been hidden.
 */
package app.billboard

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ir.tapsell.mediation.core.internal.TapsellException

internal class BillboardWebViewClient(
    private val view: ConsoleWebView,
    private val onError: LoaderCallback,
    private val onPageFinished: LoaderCallback
) : WebViewClient() {

    override fun onPageFinished(billboardWebView: WebView, url: String) {
        super.onPageFinished(billboardWebView, url)
        onPageFinished.invoke(view)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)

        // Failures of images, scripts and other subresources are ignored, and only a main-frame
        // failure hides the view. this.view is the wrapped ConsoleWebView, not the callback
        // parameter of the same name.
        if (request.isForMainFrame) {
            this.view.visibility = View.GONE
            this.view.invalidate()
            val exception = TapsellException("${error.description}: ${error.errorCode}")
            onError.invoke(exception)
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        if (request.isForMainFrame) {
            this.view.visibility = View.GONE
            this.view.invalidate()
            // For example, a 404 response with the reason Not Found yields the message "Not Found:
            // 404".
            val exception = TapsellException("${errorResponse.reasonPhrase}: " +
                    "${errorResponse.statusCode}")
            onError.invoke(exception)
        }
    }

}
