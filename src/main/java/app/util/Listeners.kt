/*
 * A list of callbacks that dispatch runs in order.
 */
package app.util

class Listeners {
    private val callbacks = ArrayList<() -> Unit>()

    fun add(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun dispatch() {
        callbacks.toList().forEach { it() }
    }
}
