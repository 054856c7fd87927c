/*
 * The listener list behind a ConfigReader: notifyListeners calls each added listener in order.
 */
package app.actions

import app.bootstrap.EventBroadcaster
import java.util.concurrent.CopyOnWriteArrayList

class ListenerRegistry(val kind: Int) : EventBroadcaster {
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    override fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    override fun notifyListeners() {
        for (listener in listeners) {
            listener()
        }
    }
}
