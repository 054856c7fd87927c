/*
 * How a shown ad ended: watched to the end, skipped, or not known.
 */
package app.completion

enum class AdCompletionStatus {
    COMPLETED,
    SKIPPED,
    UNKNOWN,
}
