/*
 * Drives one of CircularLoaderDrawable's angles from an animator and redraws it: kind 0 updates
 * the rotation and any other kind updates the sweep.
 */
package app.billboard

import android.animation.ValueAnimator

class ArcUpdateListener(private val drawable: CircularLoaderDrawable, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                // The animators feeding this produce Float values, so the cast relies on
                // ValueAnimator.ofFloat being used.
                drawable.rotationAngle = animation.animatedValue as Float
                drawable.invalidateSelf()
            }

            else -> {
                drawable.sweepAngle = animation.animatedValue as Float
                drawable.invalidateSelf()
            }
        }
    }
}
