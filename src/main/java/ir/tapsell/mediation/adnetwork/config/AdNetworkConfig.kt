/*
 * What one enabled ad network is started with: its name (a), app id, API key and the fourth
 * value of its server config.
 */
package ir.tapsell.mediation.adnetwork.config

import ir.tapsell.mediation.adnetwork.a_2.a_3

data class AdNetworkConfig(
    val a: a_3,
    val appId: String?,
    val apiKey: String?,
    val d: Any?,
)
