/*
 * The size of a video element, with the resize mode of the video in each orientation.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import app.billboard.SizeMode

class MediaSize(
    width: DimensionSize,
    height: DimensionSize,
    val land: Scale,
    val port: Scale,
) : Size(width, height) {
    data class Scale(val scaleType: SizeMode)
}
