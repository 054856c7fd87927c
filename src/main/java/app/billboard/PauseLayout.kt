/*
 * Holds a pause overlay's appear and dismiss timing, window dim level and elements.
 */
package app.billboard

internal data class PauseLayout(
    val appearTime: List<Any>,
    val dismissTime: List<Any>,
    val windowDimLevel: Float,
    val elements: ArrayList<BillboardElement>
)
