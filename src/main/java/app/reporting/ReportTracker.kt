/*
 * Tracks one send of stored reports: each batch that the server took adds its id to completedIds,
 * and flush hands the send's outcome on (the sender task's success path).
 */
package app.reporting

class ReportTracker(private val onFlush: () -> Unit) {
    val completedIds: MutableSet<Int> = LinkedHashSet()

    fun flush() = onFlush()
}
