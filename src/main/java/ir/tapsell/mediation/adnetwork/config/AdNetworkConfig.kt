/*
 * What one enabled ad network is started with: its name (a), app id, API key and the fourth
 * value of its server config.
 */
package ir.tapsell.mediation.adnetwork.config

import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName

data class AdNetworkConfig(
    val a: AdNetworkName,
    val appId: String?,
    val apiKey: String?,
    val d: Any?,
)
