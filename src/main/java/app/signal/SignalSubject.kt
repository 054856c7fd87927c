/*
 * A relay: emit hands a value to every subscriber. With a debounce delay set, only the last value
 * of a burst is handed on, once no new value came for that delay (on the SDK's worker thread).
 * Filters added to listeners apply to the next subscriber only.
 */
package app.signal

import app.bootstrap.AsyncRunner
import app.json.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

open class SignalSubject {
    private val subscribers = CopyOnWriteArrayList<(Any?) -> Unit>()
    private val emitCount = AtomicLong()
    @Volatile
    private var delay: Duration? = null

    val listeners: MutableList<(Any?) -> Boolean> = mutableListOf()

    fun debounce(delay: Duration) {
        this.delay = delay
    }

    fun setDebounce(delay: Duration) = debounce(delay)

    fun setTimeout(delay: Duration) = debounce(delay)

    fun emit(value: Any?) {
        val wait = delay
        if (wait == null) {
            deliver(value)
            return
        }
        val count = emitCount.incrementAndGet()
        AsyncRunner.schedule(wait) {
            if (emitCount.get() == count) {
                deliver(value)
            }
        }
    }

    fun publish(value: Any?) = emit(value)

    fun post(value: Any?) = emit(value)

    fun subscribe(subscriber: (Any?) -> Unit) {
        val filters = listeners.toList()
        listeners.clear()
        subscribers.add { value -> if (filters.all { it(value) }) subscriber(value) }
    }

    private fun deliver(value: Any?) {
        for (subscriber in subscribers) {
            subscriber(value)
        }
    }
}
