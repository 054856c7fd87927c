/*
 * Where an element sits in its page: margins in dp from the page's sides; a side left out is not
 * constrained.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

data class Position(
    val top: Int? = null,
    val bottom: Int? = null,
    val start: Int? = null,
    val end: Int? = null,
)
