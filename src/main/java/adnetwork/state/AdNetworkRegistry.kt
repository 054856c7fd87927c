/*
 * Which networks this run may use and which adapter serves each ad type: the enabled networks from
 * the server, those of them this build can initialise (the set AdNetworkDescriptors shares), and the
 * adapter registry each initialised network handed back.
 */
package adnetwork.state

import ads.AdType
import app.logging.AppLog
import app.mediation.AdapterRegistry
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

class AdNetworkRegistry(val mediatorLifecycle: adstate.AdStateHolder? = null) {
    var enabledAdNetworks: List<AdNetworkName> = emptyList()
    @Suppress("UNCHECKED_CAST")
    val pendingAdNetworks: MutableSet<AdNetworkName>
        get() = AdNetworkDescriptors.pendingNetworks as MutableSet<AdNetworkName>
    internal val adapterRegistries: MutableMap<AdNetworkName, AdapterRegistry> = LinkedHashMap()

    /** The networks whose initializer is in this build. */
    val lazyRegistry: Lazy<Set<AdNetworkName>> = lazy {
        SupportedAdNetwork.values().filter { runCatching { Class.forName(it.getDescriptor().className) }.isSuccess }
            .map { AdNetworkName.valueOf(it.name) }.toSet()
    }

    internal fun register(adNetwork: AdNetworkName, registry: AdapterRegistry) {
        adapterRegistries[adNetwork] = registry
    }

    fun updateInitializationState() {
        AppLog.logger.debug("Mediator", "Initialization", "AdNetworks of this run", "adNetworks" to pendingAdNetworks.toList())
    }

    fun getAvailability(adNetwork: AdNetworkName, type: AdType): AvailabilityState {
        if (adNetwork !in enabledAdNetworks) return AdNetworkError.NOT_ENABLED
        val registry = adapterRegistries[adNetwork] ?: return AdNetworkError.ADAPTER_NOT_INSTANTIATED
        val adapter = registry.get(type) ?: return AdNetworkError.UNSUPPORTED_AD_TYPE
        return AdNetworkAvailable(adapter)
    }
}
