/*
 * How a network's initializer answers: the adapters it can serve, or why it could not start.
 */
package listener

import app.mediation.AdapterRegistry

interface InitListener {
    fun onInitSucceeded(registry: AdapterRegistry)

    fun onInitFailed(message: String)
}
