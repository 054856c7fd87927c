/*
 * Keeps RequestState maps by key: pending requests are public and mutable, filled ones private.
 */
package adnetwork.state

class RequestStateStore(
    private val requestStateHolder: RequestStateHolder
) {
    val pendingRequests: MutableMap<String, RequestState> = mutableMapOf()
    private val filledRequests: MutableMap<String, RequestState> = mutableMapOf()
}
