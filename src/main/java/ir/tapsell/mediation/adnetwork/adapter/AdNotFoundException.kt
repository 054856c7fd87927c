/*
 * Thrown by an ad-network adapter asked to show an ad id it holds no ad for.
 */
package ir.tapsell.mediation.adnetwork.adapter

import ads.AdType
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork
import ir.tapsell.mediation.core.internal.TapsellException

class AdNotFoundException(adNetwork: SupportedAdNetwork.AdNetworkName, adType: AdType, adId: String) :
    TapsellException("No $adType ad with id $adId was found in $adNetwork adapter")
