/*
 * Logs one of two fixed messages: kind 0 reports a failure raised from JavaScript with the message
 * attached, and any other kind gives a notice that no onboard ad matches the id held in message.
 */
package app.billboard

import app.logging.AppLog

class ErrorLogAction(
    val message: String,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> AppLog.logger.error(
                "Billboard",
                "Javascript",
                "Failure called from JS.",
                kotlin.Pair("Message", message)
            )
            else -> AppLog.logger.notice(
                "No onboard ad was found with the provided id.",
                "adId" to message
            )
        }
    }
}
