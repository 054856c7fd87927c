/*
 * A relay (SignalSubject); watch subscribes to one with a value handler and an error handler that
 * receives what the value handler throws.
 */
package app.events

import app.signal.SignalSubject

class SessionEventBus : SignalSubject() {
    companion object {
        fun watch(signal: SignalSubject, onError: (Any?) -> Unit, onNext: (Any?) -> Unit) {
            signal.subscribe { value ->
                try {
                    onNext(value)
                } catch (e: Throwable) {
                    onError(e)
                }
            }
        }
    }
}
