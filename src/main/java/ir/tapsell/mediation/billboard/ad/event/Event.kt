/*
 * What the billboard network tells the ad server about a shown ad, under the "type" label.
 */
package ir.tapsell.mediation.billboard.ad.event

sealed class Event {
    abstract val adId: String

    data class Impression(override val adId: String) : Event()

    data class Failure(override val adId: String, val message: String) : Event()

    data class Closure(override val adId: String, val elementsCompleted: List<Boolean>) : Event()

    data class Click(override val adId: String, val elementTag: String) : Event()
}
