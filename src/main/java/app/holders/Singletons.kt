/*
 * Static holder of the SDK's mediator singletons (R8 kept them here). Slots are added as the code
 * needs them.
 */
package app.holders

import adnetwork.state.AdFillResolver

object Singletons {
    /** The request store's fill resolver: the slot the request path fills too. */
    @JvmStatic var adapterRegistry: AdFillResolver?
        get() = registry.Singletons.adNetworkRegistry
        set(value) {
            registry.Singletons.adNetworkRegistry = value
        }

    /** A work Data of the pairs (androidx.work's workDataOf). */
    @JvmStatic fun workDataOf(vararg pairs: Pair<String, Any?>): androidx.work.Data =
        androidx.work.Data.Builder().apply { for ((key, value) in pairs) put(key, value) }.build()
}
