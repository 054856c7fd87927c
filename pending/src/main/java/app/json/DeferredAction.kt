/*
 * A one-shot gate: work given before completion waits on a signal, and work given after it runs at
 * once.
 */
package app.json

import ads.AdHolder
import app.billboard.DispatchLambda
import reactive.SignalSubject

class DeferredAction {
    private val completion: SignalSubject<Boolean> = SignalSubject<Boolean>()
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
        AdHolder.subscribe(completion, DispatchLambda(todo, 25))
    }
}
