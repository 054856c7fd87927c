/*
 * Identifies a clicked ad by its id and the tag of the clicked element.
 */
package app.billboard

data class ClickedAdInfo(
    @JvmField val adId: String,
    @JvmField val elementTag: String
)
