/*
 * Keeps one AdProvider per AdType, and refuses any provider whose own type differs from the type
 * it is registered under.
 */
package app.mediation

import ads.AdType
import app.mediation.BaseAdAdapter as AdProvider
import app.logging.AppLog

class AdapterRegistry(private val adNetwork: ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName?) {
    private val adapters = mutableMapOf<AdType, AdProvider>()

    fun register(resolvedType: AdType, provider: AdProvider) {
        if (resolvedType != provider.type) {
            AppLog.logger.warn(
                "Mediator",
                "Adapter",
                "Provided adapter in registry does not have a valid type",
                "Expected" to resolvedType,
                "Provided" to provider.type,
            )
            return
        }
        // Registering the same type again replaces the earlier provider.
        adapters[resolvedType] = provider
    }

    fun get(type: AdType): AdProvider? = adapters[type]
}
