/*
 * The SDK logger: callers give tags, a message, an optional throwable and data pairs; each entry
 * goes to every registered writer (LogcatWriter, once the core component has built it).
 * notice logs at INFO, warning at WARN, failure at ERROR, alert at WTF and log at DEBUG.
 */
package app.logging

/**
 * A single process-wide logger; every level method below builds exactly one LogEntryBuilder per
 * call through write, so each call yields one entry.
 */
object AppLog {
    /**
     * Both properties return the object itself, so code that reaches the logger through logger,
     * instance or AppLog shares the same writers and maps.
     */
    val logger: AppLog get() = this
    val instance: AppLog get() = this

    /**
     * Writers are called in the order they were added. While the list is empty, dispatched entries
     * reach no writer and are dropped. A writer added twice receives each entry twice.
     */
    val writers: MutableList<LogWriter> = mutableListOf()

    /** Grouped entries waiting for their group's delay, and each group's timer. */
    val pendingEntries: MutableMap<String, MutableList<LogEntryBuilder>> = LinkedHashMap()
    /**
     * Both maps are LinkedHashMaps, so iterating them visits keys in the order they were first
     * inserted.
     */
    val debounceJobs: MutableMap<String, app.signal.SignalSubject> = LinkedHashMap()
    /**
     * pending and timers return the two maps themselves, not copies, so a change made through one
     * name is seen through the other.
     */
    val pending get() = pendingEntries
    val timers get() = debounceJobs

    /**
     * Only builds the entry, with LogEntryBuilder's defaults for everything but the logger;
     * entry() returns the same kind of builder.
     */
    fun newEntry(): LogEntryBuilder = LogEntryBuilder(this)

    /**
     * Same as newEntry, except that the level starts at ERROR.
     */
    fun newErrorEntry(): LogEntryBuilder = LogEntryBuilder(this, level = LogLevel.ERROR)

    fun entry(): LogEntryBuilder = newEntry()

    fun dispatch(entry: LogEntryBuilder) {
        // Iterating a copy lets a writer add or remove writers during its log call without a
        // ConcurrentModificationException here; the change takes effect from the next entry. A
        // writer that throws ends the loop, so later writers miss that entry and the exception
        // reaches the caller.
        for (writer in writers.toList()) {
            writer.log(entry)
        }
    }

    /**
     * This overload is chosen by type: a LogEntryBuilder goes straight to the writers, while
     * log(String) below builds a new DEBUG entry through write.
     */
    fun log(entry: LogEntryBuilder) = dispatch(entry)

    /**
     * The entry has no tags, its message is the throwable's own message (which may be null), and
     * the data pairs become its properties.
     */
    fun logException(throwable: Throwable, vararg data: Pair<String, Any?>) =
        write(LogLevel.ERROR, emptyList(), throwable.message, throwable, *data)

    /**
     * Identical to logException under another name.
     */
    fun report(throwable: Throwable, vararg data: Pair<String, Any?>) = logException(throwable, *data)

    /**
     * Each tag string becomes a LogTag in the given order, and the pairs become one map; when two
     * pairs share a key, mapOf keeps the later value. The entry is sent through its own log method
     * rather than through dispatch.
     */
    private fun write(level: LogLevel, tags: List<String>, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        // Example: StartupProvider's error("Initialization", "Failed to start Core", e) reaches
        // here as level ERROR, tags [LogTag("Initialization")], message "Failed to start Core",
        // throwable e and an empty property map.
        LogEntryBuilder(this, message, tags.map(::LogTag), level, throwable, properties = mapOf(*data)).log()
    }

    /**
     * The same six shapes repeat for every level. The first string is always a tag, and a second
     * string placed before the message is a second tag. For example, trace("Net", "Http",
     * "timeout") gives tags Net and Http with message "timeout", while trace("Net", "timeout")
     * gives only the tag Net.
     */
    fun trace(message: String?) = write(LogLevel.TRACE, emptyList(), message, null)
    fun trace(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.TRACE, listOf(src), message, null, *data)
    fun trace(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.TRACE, listOf(src, tag), message, null, *data)
    fun trace(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.TRACE, listOf(src), message, throwable, *data)
    fun trace(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.TRACE, listOf(src, tag), message, throwable, *data)
    /**
     * With no message argument, the entry's message is throwable?.message, so a null throwable, or
     * one without a message, yields a null message.
     */
    fun trace(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.TRACE, listOf(src), throwable?.message, throwable, *data)

    fun debug(message: String?) = write(LogLevel.DEBUG, emptyList(), message, null)
    fun debug(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src), message, null, *data)
    fun debug(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src, tag), message, null, *data)
    fun debug(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src), message, throwable, *data)
    fun debug(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src, tag), message, throwable, *data)
    fun debug(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src), throwable?.message, throwable, *data)

    /**
     * info and notice build identical entries, as do warn and warning, error and failure, and
     * debug and log, so either name of a pair gives the same result.
     */
    fun info(message: String?) = write(LogLevel.INFO, emptyList(), message, null)
    fun info(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src), message, null, *data)
    fun info(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src, tag), message, null, *data)
    fun info(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src), message, throwable, *data)
    fun info(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src, tag), message, throwable, *data)
    fun info(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src), throwable?.message, throwable, *data)

    fun notice(message: String?) = write(LogLevel.INFO, emptyList(), message, null)
    fun notice(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src), message, null, *data)
    fun notice(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src, tag), message, null, *data)
    fun notice(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src), message, throwable, *data)
    fun notice(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src, tag), message, throwable, *data)
    fun notice(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, listOf(src), throwable?.message, throwable, *data)
    /**
     * Only notice has this tagless form that takes data pairs. notice("a", "b") still resolves to
     * the src-and-message form, because "b" is not a Pair.
     */
    fun notice(message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.INFO, emptyList(), message, null, *data)

    fun warn(message: String?) = write(LogLevel.WARN, emptyList(), message, null)
    fun warn(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src), message, null, *data)
    fun warn(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src, tag), message, null, *data)
    fun warn(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src), message, throwable, *data)
    fun warn(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src, tag), message, throwable, *data)
    fun warn(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src), throwable?.message, throwable, *data)

    fun warning(message: String?) = write(LogLevel.WARN, emptyList(), message, null)
    fun warning(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src), message, null, *data)
    fun warning(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src, tag), message, null, *data)
    fun warning(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src), message, throwable, *data)
    fun warning(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src, tag), message, throwable, *data)
    fun warning(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.WARN, listOf(src), throwable?.message, throwable, *data)

    /**
     * With two strings, StartupProvider's calls pick the src-and-message form, so "Initialization"
     * is the only tag and the second string is the message.
     */
    fun error(message: String?) = write(LogLevel.ERROR, emptyList(), message, null)
    fun error(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src), message, null, *data)
    fun error(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src, tag), message, null, *data)
    fun error(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src), message, throwable, *data)
    fun error(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src, tag), message, throwable, *data)
    fun error(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src), throwable?.message, throwable, *data)

    fun failure(message: String?) = write(LogLevel.ERROR, emptyList(), message, null)
    fun failure(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src), message, null, *data)
    fun failure(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src, tag), message, null, *data)
    fun failure(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src), message, throwable, *data)
    fun failure(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src, tag), message, throwable, *data)
    fun failure(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.ERROR, listOf(src), throwable?.message, throwable, *data)

    fun alert(message: String?) = write(LogLevel.WTF, emptyList(), message, null)
    fun alert(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.WTF, listOf(src), message, null, *data)
    fun alert(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.WTF, listOf(src, tag), message, null, *data)
    fun alert(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.WTF, listOf(src), message, throwable, *data)
    fun alert(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.WTF, listOf(src, tag), message, throwable, *data)
    fun alert(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.WTF, listOf(src), throwable?.message, throwable, *data)

    fun log(message: String?) = write(LogLevel.DEBUG, emptyList(), message, null)
    fun log(src: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src), message, null, *data)
    fun log(src: String, tag: String, message: String?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src, tag), message, null, *data)
    fun log(src: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src), message, throwable, *data)
    fun log(src: String, tag: String, message: String?, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src, tag), message, throwable, *data)
    /**
     * As with the other throwable-only forms, passing null here logs a DEBUG entry tagged src with
     * neither a message nor a throwable.
     */
    fun log(src: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = write(LogLevel.DEBUG, listOf(src), throwable?.message, throwable, *data)
}
