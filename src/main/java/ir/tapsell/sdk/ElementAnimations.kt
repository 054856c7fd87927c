/*
 * Plays an element's appear animations on its view, each from its start value to its end value
 * over its duration, with its interpolator and repeat mode.
 */
package ir.tapsell.sdk

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import app.billboard.InterpolatorType
import app.billboard.RepeatMode
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation

/**
 * Each animation gets its own animator, started at once, so every animation in the list runs at
 * the same time on this view.
 */
fun View.applyAnimation(animations: List<*>) {
    // Entries that are not Animation are dropped here, and the else branch below skips Animation
    // kinds other than these four without starting them.
    for (animation in animations.filterIsInstance<Animation>()) {
        // Scale uses one from/to pair for both axes, so from 0.5 to 1 grows the view evenly.
        // Translation takes separate X and Y pairs.
        val animator = when (animation) {
            is Animation.Rotation -> ObjectAnimator.ofFloat(this, View.ROTATION, animation.from, animation.to)
            is Animation.Scale -> ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, animation.from, animation.to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, animation.from, animation.to)
            )
            is Animation.Translation -> ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, animation.fromX, animation.toX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, animation.fromY, animation.toY)
            )
            is Animation.Fade -> ObjectAnimator.ofFloat(this, View.ALPHA, animation.from, animation.to)
            else -> continue
        }
        // Android animators take their duration in milliseconds.
        animator.duration = animation.duration.toMillis()
        // With no interpolator, the animator keeps its own default.
        animation.interpolator?.let { animator.interpolator = it.toInterpolator() }
        when (animation.repeatMode) {
            RepeatMode.RESTART -> animator.repeatMode = ValueAnimator.RESTART
            RepeatMode.REVERSE -> animator.repeatMode = ValueAnimator.REVERSE
            // Only the repeat count is set here, so the repeat mode stays at its default of
            // restart, and the animation loops from its start value without end.
            RepeatMode.INFINITE -> animator.repeatCount = ValueAnimator.INFINITE
            null -> {}
        }
        // Android animators must be started on a thread that has a Looper, normally the main
        // thread.
        animator.start()
    }
}

/**
 * Each call builds a new interpolator. Because the when covers every InterpolatorType, adding a
 * new type breaks compilation until it is mapped here.
 */
private fun InterpolatorType.toInterpolator(): Interpolator = when (this) {
    InterpolatorType.LINEAR -> LinearInterpolator()
    InterpolatorType.ACCELERATE -> AccelerateInterpolator()
    InterpolatorType.DECELERATE -> DecelerateInterpolator()
    InterpolatorType.ACCELERATE_DECELERATE -> AccelerateDecelerateInterpolator()
    InterpolatorType.ANTICIPATE -> AnticipateInterpolator()
    InterpolatorType.ANTICIPATE_OVERSHOOT -> AnticipateOvershootInterpolator()
    InterpolatorType.BOUNCE -> BounceInterpolator()
    // With one cycle the output follows sin(2π·t): it peaks at t = 0.25, dips at t = 0.75 and
    // returns to 0 at t = 1, so the property ends back at its from value.
    InterpolatorType.CYCLE -> CycleInterpolator(1f)
    InterpolatorType.OVERSHOOT -> OvershootInterpolator()
}
