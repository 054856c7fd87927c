/*
 * The touch listener of a billboard web view: the view neither scrolls nor takes clicks, so a drag
 * is swallowed and every other touch reaches the page.
 */
package app.billboard

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

internal class WebViewTouchListener(val webView: WebView) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = event.action == MotionEvent.ACTION_MOVE
}
