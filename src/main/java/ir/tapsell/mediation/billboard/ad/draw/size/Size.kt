/*
 * The size of an element: a width and a height, each a DimensionSize.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

open class Size(
    val width: DimensionSize,
    val height: DimensionSize,
)
