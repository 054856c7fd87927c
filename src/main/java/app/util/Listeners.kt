/*
 * A list of no-argument listeners that run together, in the order they were added; the video
 * player keeps its quartile listeners in three of these.
 */
package app.util

class Listeners {
    private val listeners = ArrayList<() -> Unit>()

    fun add(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun register(listener: () -> Unit) = add(listener)

    fun dispatch() {
        listeners.forEach { it() }
    }
}
