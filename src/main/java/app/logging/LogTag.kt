/*
 * One tag of a log entry (the SDK part or feature that wrote it).
 */
package app.logging

data class LogTag(val name: String)
