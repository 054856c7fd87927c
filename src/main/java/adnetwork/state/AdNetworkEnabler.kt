/*
 * Applies the enabled network configs for this run to the network registry, then releases whatever
 * is waiting on the mediator lifecycle.
 */
package adnetwork.state

import adstate.AdStateHolder
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import app.logging.AppLog as Logging
import app.bootstrap.CoreLifecycle
import app.bootstrap.JsonObjectWrapper as SdkConfig
import app.bootstrap.TapsellStorage as Storage
import app.bootstrap.PersistedList as StoredList
import app.work.ResourceProvider as TaskScheduler
import app.json.DeferredAction

class AdNetworkEnabler(
    val coreLifecycle: CoreLifecycle,
    val mediatorLifecycle: AdStateHolder,
    val taskScheduler: TaskScheduler,
    val adapterProvider: AdNetworkRegistry,
    val tapsellConfig: SdkConfig,
    storage: Storage
) {
    /**
     * Persisted in the given storage under the key enabled_ad_networks.
     */
    val enabledNetworkIds: StoredList<AdNetworkConfig> = storage.createStoredList("enabled_ad_networks", AdNetworkConfig::class.java)
    var enabledNetworkConfigs: Any = emptyList<Any>()

    fun setEnabledAdNetworks(enabledConfigs: StoredList<AdNetworkConfig>) {
        enabledNetworkConfigs = enabledConfigs
        Logging.logger.debug(
            "Mediator", "Enabled adNetworks for the current application run.",
            "adNetworks" to enabledConfigs.map { it.a }
        )
        val enabledNetworks = (enabledNetworkConfigs as Iterable<AdNetworkConfig>).map { it.a }
        adapterProvider.enabledAdNetworks = enabledNetworks
        // Only enabled networks that are also in the registry's lazy value join the pending set.
        // The initialization state is then recomputed, and the deferred action completes last.
        val pendingNetworks = adapterProvider.pendingAdNetworks
        val collection = adapterProvider.lazyRegistry.value
        pendingNetworks.addAll(enabledNetworks.intersect(collection))
        adapterProvider.updateInitializationState()
        (mediatorLifecycle.lifecycle as DeferredAction).complete()
    }
}
