/*
 * Hands each web console message to AsyncRunner, which logs it at its level, then returns the
 * default WebChromeClient result.
 */
package app.billboard

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.bootstrap.AsyncRunner
import app.logging.AppLog

/**
 * Forwards web console messages.
 */
class ConsoleChromeClient : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        AsyncRunner.execute {
            val source = "Source" to "${consoleMessage.sourceId()}:${consoleMessage.lineNumber()}"
            when (consoleMessage.messageLevel()) {
                ConsoleMessage.MessageLevel.ERROR -> AppLog.error("Billboard", "Javascript", consoleMessage.message(), source)
                ConsoleMessage.MessageLevel.WARNING -> AppLog.warn("Billboard", "Javascript", consoleMessage.message(), source)
                else -> AppLog.debug("Billboard", "Javascript", consoleMessage.message(), source)
            }
        }
        return super.onConsoleMessage(consoleMessage)
    }

}
