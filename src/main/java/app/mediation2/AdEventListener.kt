/*
 * How an adapter answers a load: one call per request id.
 */
package app.mediation2

interface AdEventListener {
    fun onRequestSucceeded(id: String)

    fun onRequestFailed(id: String, errorMessage: String)
}
