/*
 * The quartile positions of a video under the names of the player's event lists they fill: the
 * ready list runs at a quarter, the paused list at half, the ended list at three quarters
 * (PlayerController copies the quarter, half and three-quarter listeners into them).
 */
package app.billboard.trigger

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Fraction

object VideoTriggers {
    @JvmField
    val READY = Fraction.QUARTER

    @JvmField
    val PAUSED = Fraction.HALF

    @JvmField
    val ENDED = Fraction.THREE_QUARTER
}
