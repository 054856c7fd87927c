package adnetwork.state

import ads.AdType
import adnetwork.state.NetworkConnectionType as ConnectionType

/**
 * This class holds information that are static in an ad request, mostly things that does not
 * change after ad is requested.
 */
data class RequestStaticInfo(val id: String, val zoneId: String, val type: AdType, val waterfallId: String, val connectionType: ConnectionType, val sdkConfigId: String)
