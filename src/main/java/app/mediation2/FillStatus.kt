/*
 * What became of one ad network's turn in a waterfall.
 */
package app.mediation2

enum class FillStatus {
    NOT_REQUESTED,
    FILLED,
    FAILED,
    LATE_FILL,
}
