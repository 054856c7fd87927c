/*
 * Severity of a log entry, in increasing order; writers filter by declaration order.
 */
package app.logging

enum class LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    WTF
}
