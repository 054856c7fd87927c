/*
 * Writes log items to Android logcat. The level filter and format flags are read from config on
 * every call. log takes the configured minimum level, drops items below it, builds a tag, and
 * optionally appends the item's data to the message. It then calls the Log method for the item's
 * level, passing the throwable when one is present.
 */
package app.bootstrap

import android.util.Log
import app.logging.LogEntryBuilder as LogItem
import app.logging.LogLevel
import app.logging.LogWriter

internal class LogcatWriter(private val config: ConfigReader) : LogWriter {
    override fun log(logItem: LogItem) {
        // An empty or unset value means INFO. A name that matches no LogLevel constant makes
        // valueOf throw IllegalArgumentException.
        val configuredLevelName = config.getString("logcatLogLevel", "")
        val configuredLevel = configuredLevelName.takeIf { it.isNotEmpty() }
            ?.let { LogLevel.valueOf(it) }
            ?: LogLevel.INFO

        val itemLevel = logItem.levelOverride ?: logItem.level

        // Enum compareTo follows declaration order, so an item is dropped when its level is
        // declared before the configured level.
        if (configuredLevel.compareTo(itemLevel) > 0) {
            return
        }

        // With data logging on, the tag is "Mediora " plus the tag names joined with " , ", and
        // the joined part is cut to 23 characters. For example, tags Ads and Net give "Mediora Ads
        // , Net".
        val tag = if (config.getBoolean("logcatLogDataEnabled", false)) {
            "Mediora " + logItem.tags.joinToString(
                separator = " , ",
                transform = FieldSelector.instance
            ).take(23)
        } else {
            "Mediora"
        }

        var message = logItem.message
        val throwable = logItem.throwable
        // Data is appended, after two spaces, when the config flag is on or when the item forces
        // it.
        val shouldAppendData = config.getBoolean("logcatLogDataEnabled", false) || logItem.forceLogData
        if (shouldAppendData) {
            message = "$message  ${logItem.data}"
        }

        // Same choice as itemLevel: the override wins over the item's own level.
        val level = logItem.levelOverride ?: logItem.level

        // Without a throwable, a null message is logged as an empty string. With one, WTF and a
        // null message use the throwable-only overload.
        if (throwable == null) {
            when (level) {
                LogLevel.TRACE -> Log.v(tag, message ?: "")
                LogLevel.DEBUG -> Log.d(tag, message ?: "")
                LogLevel.INFO -> Log.i(tag, message ?: "")
                LogLevel.WARN -> Log.w(tag, message ?: "")
                LogLevel.ERROR -> Log.e(tag, message ?: "")
                LogLevel.WTF -> Log.wtf(tag, message ?: "")
                else -> {}
            }
        } else when (level) {
            LogLevel.TRACE -> Log.v(tag, message, throwable)
            LogLevel.DEBUG -> Log.d(tag, message, throwable)
            LogLevel.INFO -> Log.i(tag, message, throwable)
            LogLevel.WARN -> Log.w(tag, message, throwable)
            LogLevel.ERROR -> Log.e(tag, message, throwable)
            LogLevel.WTF -> if (message == null) {
                Log.wtf(tag, throwable)
            } else {
                Log.wtf(tag, message, throwable)
            }

            else -> {}
        }

    }

}
