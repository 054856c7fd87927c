/*
 * Logs a webview click and passes its action type, URI, isService flag, request code and package
 * name as IntentData to the owner's click handler. Mode 0 treats the owner as a WebviewAdInterface and
 * every other mode as a WebviewElementInterface; the two branches differ only in that cast.
 */
package app.billboard

import app.logging.AppLog
import app.billboard.BillboardJsBridge as WebAppInterface
import app.billboard.BillboardJsBridge as WebviewAdInterface
import app.billboard.BillboardJsBridge as WebviewElementInterface

class WebviewClickAction(
    val actionType: String,
    val uri: String,
    val owner: WebAppInterface,
    val isService: String,
    val requestCode: String,
    val packageName: String?,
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
                        isService = isService,
                        requestCode = requestCode,
                        packageName = packageName,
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
                        isService = isService,
                        requestCode = requestCode,
                        packageName = packageName,
                    ),
                )
            }
        }
    }
}
