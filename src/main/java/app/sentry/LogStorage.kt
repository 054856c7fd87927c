/*
 * The log entries that SentryLogger captured, by id, kept until SentryLogPosterTask has read them.
 */
package app.sentry

import app.logging.LogLevel
import java.util.concurrent.ConcurrentHashMap

class LogStorage {
    val entries: MutableMap<String, Entry> = ConcurrentHashMap()

    class Entry(
        val message: String?,
        val level: LogLevel,
        val attributes: Map<String, Any?>,
        val throwable: Throwable?
    )
}
