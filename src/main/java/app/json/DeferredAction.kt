/*
 * A one-shot gate: work given before completion waits on a signal, and work given after it runs at
 * once.
 */
package app.json

import app.common.AdHolder
import app.signal.SignalSubject

class DeferredAction {
    private val completion: SignalSubject = SignalSubject()
    private var executed: Boolean = false
    fun complete() {
        // Only the first call emits, so subscribers are signalled once even if complete is called
        // again.
        if (!executed) {
            completion.emit(true)
        }
        executed = true
    }

    // Runs [todo] right away once completed, otherwise when completion is signalled.
    fun runWhenDone(todo: () -> Unit) {
        if (executed) {
            todo()
            return
        }
        AdHolder.subscribe(completion) { _: Any? -> todo() }
    }
}
