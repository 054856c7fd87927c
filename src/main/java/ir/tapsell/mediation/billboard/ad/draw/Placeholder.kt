/*
 * What an image or video element shows while its content loads, under the "type" label: a
 * circular loader, loading dots or an icon.
 */
package ir.tapsell.mediation.billboard.ad.draw

import app.callbacks.ColorValue
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

interface Placeholder {
    data class Circular(
        val ringColor: ColorValue? = null,
        val backgroundColor: ColorValue? = null,
        val size: DimensionSize? = null,
    ) : Placeholder

    data class Dots(
        val dotColor: ColorValue? = null,
        val backgroundColor: ColorValue? = null,
        val size: DimensionSize? = null,
    ) : Placeholder

    data class Icon(
        val name: String,
        val iconColor: ColorValue? = null,
        val backgroundColor: ColorValue? = null,
        val size: DimensionSize? = null,
    ) : Placeholder
}
