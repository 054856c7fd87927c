/*
 * Runs the shows of the mediator (context): data holds one debounced subject per placement, whose
 * debounce time config gives (adShowDebounceTime).
 */
package app.show

import app.bootstrap.JsonObjectWrapper
import app.mediation.impl.Mediator
import app.signal.SignalSubject

internal class ShowManager(val context: Mediator, val config: JsonObjectWrapper) {
    val data = LinkedHashMap<String, SignalSubject>()
}
