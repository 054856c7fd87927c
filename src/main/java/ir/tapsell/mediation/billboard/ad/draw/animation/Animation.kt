/*
 * An animation an element plays when it appears, under the "type" label. Each runs from a start
 * value to an end value over its duration.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import app.billboard.InterpolatorType
import app.billboard.RepeatMode
import app.json.Duration

/**
 * The type of an element's appearAnimations and of a page's appear and disappear animations. Every
 * kind gives a default of null for interpolator and repeatMode, so only duration and the start and
 * end values must be in the JSON.
 */
interface Animation {
    /**
     * This is the one shared field with no default, so a kind without it cannot be built.
     */
    val duration: Duration
    val interpolator: InterpolatorType?
    val repeatMode: RepeatMode?

    data class Rotation(
        val from: Float,
        val to: Float,
        override val duration: Duration,
        override val interpolator: InterpolatorType? = null,
        override val repeatMode: RepeatMode? = null,
    ) : Animation

    /**
     * Scale has the same two-value shape as Rotation and Fade.
     */
    data class Scale(
        val from: Float,
        val to: Float,
        override val duration: Duration,
        override val interpolator: InterpolatorType? = null,
        override val repeatMode: RepeatMode? = null,
    ) : Animation

    /**
     * Translation moves on two axes, so it takes a start and end pair for each. For example, fromX
     * 0, fromY 0, toX 10, toY 0 changes only x.
     */
    data class Translation(
        val fromX: Float,
        val fromY: Float,
        val toX: Float,
        val toY: Float,
        override val duration: Duration,
        override val interpolator: InterpolatorType? = null,
        override val repeatMode: RepeatMode? = null,
    ) : Animation

    /**
     * Fade runs from one float to another, over the same shared fields as the other kinds.
     */
    data class Fade(
        val from: Float,
        val to: Float,
        override val duration: Duration,
        override val interpolator: InterpolatorType? = null,
        override val repeatMode: RepeatMode? = null,
    ) : Animation
}
