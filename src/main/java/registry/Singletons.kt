/*
 * Static holder of the mediator's request path: the request store's fill resolver and the
 * connection helper, each built once by whoever needs it first.
 */
package registry

import adnetwork.state.AdFillResolver
import adnetwork.state.ConnectionTypeHelper

object Singletons {
    @JvmStatic var adNetworkRegistry: AdFillResolver? = null

    @JvmStatic var contextProvider: ConnectionTypeHelper? = null
}
