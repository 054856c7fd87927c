/*
 * A sink of the SDK logger.
 */
package app.logging

interface LogWriter {
    fun log(logItem: LogEntryBuilder)
}
