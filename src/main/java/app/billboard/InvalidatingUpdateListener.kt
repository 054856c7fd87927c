/*
 * Redraws a ShimmerDrawable on every animator frame; both kinds only invalidate, because draw
 * reads the animators' current values itself.
 */
package app.billboard

import android.animation.ValueAnimator

class InvalidatingUpdateListener(private val drawable: ShimmerDrawable, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                drawable.invalidateSelf()
            }

            else -> {
                drawable.invalidateSelf()
            }
        }
    }
}
