/*
 * The mediator's own start-up gate: it completes once the enabled networks of this run are known.
 */
package adstate

import app.json.DeferredAction

class AdStateHolder {
    val lifecycle = DeferredAction()
}
