/*
 * One log entry, filled in by the caller and handed to the logger's writers by log().
 */
package app.logging

open class LogEntryBuilder(
    val logger: AppLog = AppLog,
    var message: String? = null,
    var tags: List<LogTag> = emptyList(),
    var level: LogLevel = LogLevel.DEBUG,
    val data: MutableMap<String, Any?> = linkedMapOf(),
    var throwable: Throwable? = null
) {
    var levelOverride: LogLevel? = null
    var forceLogData: Boolean = false
    var synchronous: Boolean = false

    fun extra(key: String, value: Any?) {
        data[key] = value
    }

    fun log() {
        logger.dispatch(this)
    }
}
