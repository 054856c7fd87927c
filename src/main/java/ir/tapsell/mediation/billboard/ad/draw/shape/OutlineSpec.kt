/*
 * The outline an element's view is clipped to, under the "type" label: Rounded, AllRounded, or the
 * Circle object (app.billboard.CircleOutline).
 */
package ir.tapsell.mediation.billboard.ad.draw.shape

interface OutlineSpec

object Shape {
    data class Rounded(
        val topLeft: Float,
        val topRight: Float,
        val bottomRight: Float,
        val bottomLeft: Float,
    ) : OutlineSpec

    data class AllRounded(val radius: Float) : OutlineSpec
}
