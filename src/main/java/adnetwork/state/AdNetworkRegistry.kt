/*
 * Which networks this run may use and which adapter serves each ad type: the enabled networks from
 * the server, those of them this build can initialise (the set AdNetworkRegistry2 shares), and the
 * adapter registry each initialised network handed back.
 */
package adnetwork.state

import ads.AdType
import app.logging.AppLog
import app.mediation.AdapterRegistry
import ir.tapsell.mediation.adnetwork.a_2
import ir.tapsell.mediation.adnetwork.a_2.a_3

class AdNetworkRegistry(val mediatorLifecycle: adstate.AdStateHolder? = null) {
    var enabledAdNetworks: List<a_3> = emptyList()
    @Suppress("UNCHECKED_CAST")
    val pendingAdNetworks: MutableSet<a_3>
        get() = AdNetworkRegistry2.pendingNetworks as MutableSet<a_3>
    internal val adapterRegistries: MutableMap<a_3, AdapterRegistry> = LinkedHashMap()

    /** The networks whose initializer is in this build. */
    val lazyRegistry: Lazy<Set<a_3>> = lazy {
        a_2.values().filter { runCatching { Class.forName(it.getDescriptor().className) }.isSuccess }
            .map { a_3.valueOf(it.name) }.toSet()
    }

    internal fun register(adNetwork: a_3, registry: AdapterRegistry) {
        adapterRegistries[adNetwork] = registry
    }

    fun updateInitializationState() {
        AppLog.logger.debug("Mediator", "Initialization", "AdNetworks of this run", "adNetworks" to pendingAdNetworks.toList())
    }

    fun getAvailability(adNetwork: a_3, type: AdType): AvailabilityState {
        if (adNetwork !in enabledAdNetworks) return AdNetworkError.NOT_ENABLED
        val registry = adapterRegistries[adNetwork] ?: return AdNetworkError.ADAPTER_NOT_INSTANTIATED
        val adapter = registry.get(type) ?: return AdNetworkError.UNSUPPORTED_AD_TYPE
        return AdNetworkAvailable(adapter)
    }
}
