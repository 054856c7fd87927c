/*
 * Hands each web console message to AsyncRunner wrapped in a mode-8 Callback2, then returns the
 * default WebChromeClient result.
 */
package app.billboard

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.bootstrap.AsyncRunner

/**
 * Forwards web console messages.
 */
class ConsoleChromeClient : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        AsyncRunner.execute(Callback2(consoleMessage, 8))
        return super.onConsoleMessage(consoleMessage)
    }

}
