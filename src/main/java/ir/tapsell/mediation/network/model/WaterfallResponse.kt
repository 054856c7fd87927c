/*
 * A zone's waterfall as the server sends it, on "adType": its id and the network configs to try,
 * in order.
 */
package ir.tapsell.mediation.network.model

import ads.AdType

/**
 * Each of the five variants fixes its AdType in code, while items is typed as the base
 * RawAdNetworkAdConfig, so nothing in the types stops a Banner response from holding, say, a
 * Native item.
 */
sealed class WaterfallResponse {
    abstract val id: String
    abstract val items: List<RawAdNetworkAdConfig>

    /**
     * A function, not a property, so it is neither read from nor written to JSON; the variant
     * class alone decides it.
     */
    abstract fun adType(): AdType

    /**
     * Returns the very list the items property holds, not a copy.
     */
    fun items(): List<RawAdNetworkAdConfig> = items

    data class Rewarded(
        override val id: String,
        override val items: List<RawAdNetworkAdConfig>,
    ) : WaterfallResponse() {
        override fun adType() = AdType.REWARDED
    }

    data class Interstitial(
        override val id: String,
        override val items: List<RawAdNetworkAdConfig>,
    ) : WaterfallResponse() {
        override fun adType() = AdType.INTERSTITIAL
    }

    data class Banner(
        override val id: String,
        override val items: List<RawAdNetworkAdConfig>,
    ) : WaterfallResponse() {
        override fun adType() = AdType.BANNER
    }

    data class Native(
        override val id: String,
        override val items: List<RawAdNetworkAdConfig>,
    ) : WaterfallResponse() {
        override fun adType() = AdType.NATIVE
    }

    data class PreRoll(
        override val id: String,
        override val items: List<RawAdNetworkAdConfig>,
    ) : WaterfallResponse() {
        override fun adType() = AdType.PRE_ROLL
    }
}
