/*
 * What the mediator asks of one network: ads for these request ids, of this type, in the network's
 * zone.
 */
package app.mediation2

import ads.AdType

data class AdRequest(val ids: List<String>, val type: AdType, val zoneId: String)
