/*
 * The tracker of the networks' initialization that the mediator is built with is the network
 * registry, which knows the networks that started and the adapters they serve, over the mediator
 * lifecycle.
 */
package app.mediation.impl

import adnetwork.state.AdNetworkRegistry
import adstate.AdStateHolder

@Suppress("FunctionName")
internal fun InitializationTracker(lifecycle: AdStateHolder?): AdNetworkRegistry = AdNetworkRegistry(lifecycle!!)
