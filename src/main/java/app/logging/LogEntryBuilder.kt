/*
 * One log entry, filled in by the caller and handed to the logger's writers by log(). The
 * logcat level, when set, overrides the entry's level for the logcat writer.
 */
package app.logging

open class LogEntryBuilder(
    val logger: AppLog = AppLog,
    var message: String? = null,
    tags: Collection<LogTag> = emptySet(),
    var level: LogLevel = LogLevel.DEBUG,
    error: Throwable? = null,
    logcatLevel: LogLevel? = null,
    properties: Map<String, Any?> = emptyMap()
) {
    var tags: Collection<LogTag> = tags
    var throwable: Throwable? = error
    var levelOverride: LogLevel? = logcatLevel
    val data: MutableMap<String, Any?> = LinkedHashMap(properties)
    var forceLogData: Boolean = false
    var synchronous: Boolean = false

    fun extra(key: String, value: Any?) {
        data[key] = value
    }

    fun addTags(vararg tags: LogTag) {
        this.tags = this.tags + tags
    }

    fun log() {
        logger.dispatch(this)
    }

    /** Entries of one group within the delay (milliseconds) are logged together. */
    var group: String? = null
    var delay: Long? = null
    var forced: Boolean = false
    var silent: Boolean = false
    var onAggregate: ((LogEntryBuilder) -> Unit)? = null
    val error: Throwable? get() = throwable
    val logcatLevel: LogLevel? get() = levelOverride
}
