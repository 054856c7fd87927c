/*
 * The quartile positions of a video whose triggers go into the player's quarter, half and
 * three-quarter event lists (PlayerController copies the quarter, half and three-quarter
 * listeners into them).
 */
package app.billboard.trigger

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Fraction

object VideoTriggers {
    @JvmField
    val AT_QUARTER = Fraction.QUARTER

    @JvmField
    val AT_HALF = Fraction.HALF

    @JvmField
    val AT_THREE_QUARTERS = Fraction.THREE_QUARTER
}
