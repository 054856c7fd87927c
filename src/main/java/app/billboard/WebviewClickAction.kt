/*
 * Logs a webview click and passes its action type, URI, element ID, tracking URL and label as
 * IntentData to the owner's click handler. Mode 0 treats the owner as a WebviewAdInterface and
 * every other mode as a WebviewElementInterface; the two branches differ only in that cast.
 */
package app.billboard

import app.log.AppLog
import kotlin.jvm.functions.Function0

class WebviewClickAction(
    val actionType: String,
    val uri: String,
    val owner: WebAppInterface,
    val elementId: String,
    val trackingUrl: String,
    val label: String,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                AppLog.logger.info(
                    "Billboard", "Webview ad was clicked.",
                    "ActionType" to actionType,
                    "URI" to uri,
                )
                // Throws ClassCastException if the owner is not a WebviewAdInterface.
                val clickHandler = (owner as WebviewAdInterface).clickHandler
                clickHandler.invoke(
                    IntentData(
                        actionType = actionType,
                        uri = uri,
                        elementId = elementId,
                        trackingUrl = trackingUrl,
                        label = label,
                    ),
                )
            }
            else -> {
                AppLog.logger.info(
                    "Billboard", "Webview ad was clicked.",
                    "ActionType" to actionType,
                    "URI" to uri,
                )
                // Throws ClassCastException if the owner is not a WebviewElementInterface.
                val clickHandler = (owner as WebviewElementInterface).clickHandler
                clickHandler.invoke(
                    IntentData(
                        actionType = actionType,
                        uri = uri,
                        elementId = elementId,
                        trackingUrl = trackingUrl,
                        label = label,
                    ),
                )
            }
        }
    }
}
