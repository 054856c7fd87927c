/*
 * One side of an element's size, under the "type" label: EXACT (dp), PERCENTAGE (of the page),
 * or one of the fixed objects WRAP_CONTENT and MATCH_CONSTRAINT (app.billboard.FixedSize).
 */
package ir.tapsell.mediation.billboard.ad.draw.size

interface DimensionSize {
    data class Exact(val value: Int) : DimensionSize

    data class Percentage(val value: Float) : DimensionSize
}
