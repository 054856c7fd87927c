/*
 * Supplies a diagnostics map with a one-based session count, so a stored sessionNumber of -1
 * reports 0 and a stored 0 reports 1.
 */
package app.injection

import app.diagnostics.MapProvider
import ir.tapsell.mediation.sentry.SentryReporter

class SessionCountInfo(
    private val sessionIdProvider: SessionIdProvider,
    val crashReporter: SentryReporter
) : MapProvider {
    override fun provide(): Map<String, Any?> {
        return mapOf(
            "Session Count" to sessionIdProvider.sessionNumber + 1
        )
    }
}
