/*
 * The ad networks the SDK ships an adapter for, each with the initializer that starts it; AdNetworkName are
 * the network names that configs and reports carry, Unknown for a name the SDK does not know.
 */
package ir.tapsell.mediation.adnetwork

import app.components.AdapterConfig

enum class SupportedAdNetwork(private val initializerClassName: String) {
    Tapsell("ir.tapsell.mediation.adapter.billboard.BillboardAdapterInitializer"),
    Legacy("ir.tapsell.mediation.adapter.legacy.LegacyInitializer");

    fun getDescriptor(): AdapterConfig = AdapterConfig(name, initializerClassName)

    enum class AdNetworkName {
        Tapsell,
        Legacy,
        Unknown,
    }
}
