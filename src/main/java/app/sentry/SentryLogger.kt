/*
 * The logger's Sentry sink: while the SDK config names an envelope URL, each error (or worse) log
 * entry is kept in the log storage under a new id and a SentryLogPosterTask is enqueued with that
 * id ("log-id"). refreshConfig rereads the config.
 */
package app.sentry

import androidx.work.Data
import app.json.RandomIds
import app.logging.LogEntryBuilder
import app.logging.LogLevel
import app.logging.LogWriter
import app.work.ResourceProvider

class SentryLogger(
    val config: SentryConfig,
    private val logStorage: LogStorage,
    private val scheduler: ResourceProvider
) : LogWriter {
    @Volatile
    private var enabled = false

    fun refreshConfig() {
        enabled = config.envelopeUrl.isNotEmpty()
    }

    override fun log(logItem: LogEntryBuilder) {
        val level = logItem.levelOverride ?: logItem.level
        if (!enabled || level < LogLevel.ERROR) return
        val id = RandomIds.randomUuid()
        logStorage.entries[id] = LogStorage.Entry(logItem.message, level, logItem.data.toMap(), logItem.throwable)
        scheduler.enqueue(SentryLogPosterTaskSpec, "tapsell_sentry_log_$id", Data.Builder().putString("log-id", id).build())
    }
}
