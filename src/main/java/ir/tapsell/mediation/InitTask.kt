/*
 * The mediator's start in the background: it fetches the networks enabled for the app (keeping the
 * last list when the fetch fails), enables those this build can start, starts each through the
 * initializer its descriptor names and collects the adapters each hands back. Then it lets the
 * consent task and the waiting work go.
 */
package ir.tapsell.mediation

import adnetwork.state.GdprConsentTask
import app.common.AdHolder
import app.logging.AppLog
import app.mediation.AdapterRegistry
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import kotlinx.coroutines.runBlocking
import listener.InitListener

internal class InitTask(private val initializer: MediatorInitializer) : Runnable {
    override fun run() {
        val mediator = initializer.mediatorComponent
        val core = AdHolder.coreComponent ?: return
        val enabler = mediator.enabler
        runBlocking { mediator.configRepository.fetchAdNetworkConfigs() }
            .onSuccess {
                enabler.enabledNetworkIds.clear()
                enabler.enabledNetworkIds.addAll(it)
            }
            .onFailure { AppLog.logger.error("Mediator", "Error fetching enabled adNetworks; the last list is used", it) }
        enabler.setEnabledAdNetworks(enabler.enabledNetworkIds)
        val registry = mediator.networkRegistry
        for (network in registry.pendingAdNetworks.toList()) {
            val config = enabler.enabledNetworkIds.firstOrNull { it.a == network } ?: continue
            try {
                val descriptor = SupportedAdNetwork.valueOf(network.name).getDescriptor()
                val adapterInitializer = Class.forName(descriptor.className).getDeclaredConstructor().newInstance() as AdapterInitializer<*>
                adapterInitializer.start(core, mediator, config, object : InitListener {
                    override fun onInitSucceeded(registry: AdapterRegistry) {
                        mediator.networkRegistry.register(network, registry)
                        AppLog.logger.debug("Mediator", "AdNetwork was initialized", "AdNetwork" to network)
                    }

                    override fun onInitFailed(message: String) {
                        AppLog.logger.error("Mediator", "AdNetwork initialization failed", "AdNetwork" to network, "Message" to message)
                    }
                })
            } catch (e: Exception) {
                AppLog.logger.error("Mediator", "AdNetwork initialization failed", e, "AdNetwork" to network)
            }
        }
        GdprConsentTask(1, mediator.consentHolder).invoke()
        core.lifecycleProvider.get().readyActions.complete()
    }
}
