/*
 * One entry standing for a group of entries logged within their group's delay.
 */
package app.logging

class AggregatedLogEntry(
    logger: AppLog,
    val entries: List<LogEntryBuilder>,
    message: String?,
    tags: Collection<LogTag>,
    level: LogLevel,
    error: Throwable?,
    logcatLevel: LogLevel?
) : LogEntryBuilder(logger, message, tags, level, error, logcatLevel)
