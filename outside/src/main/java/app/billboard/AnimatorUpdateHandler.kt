/*
 * ValueAnimator listener that, on each update, copies the animated Float into its target and
 * requests a redraw. Type 0 sets a LoadingSpinnerDrawable's progress, and any other type updates
 * the other target. A non-Float animated value fails the cast.
 */
package app.billboard

import android.animation.ValueAnimator

internal class AnimatorUpdateHandler(
    private val this_: Any,
    private val type: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> (this_ as LoadingSpinnerDrawable).apply {
                progress = animator.animatedValue as Float
                invalidateSelf()
            }
            else -> (this_ as androidx.media3.ui.a_2).apply {
                K = animator.animatedValue as Float
                invalidate(a)
            }
        }
    }
}
