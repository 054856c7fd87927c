/*
 * The tracker of the networks' initialization that the mediator is built with is the network
 * registry, which knows the networks that started and the adapters they serve; the mediator
 * lifecycle it waits on belongs to the mediator component.
 */
package app.mediation.impl

import adnetwork.state.AdNetworkRegistry
import adstate.AdStateHolder

@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun InitializationTracker(lifecycle: AdStateHolder?): AdNetworkRegistry = AdNetworkRegistry()
