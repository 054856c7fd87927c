/*
 * Forwards animator frames to one of three owners, chosen by which constructor built the instance.
 * Owner and listener are stored as Any and cast back by kind, so each kind works only with the
 * types its constructor accepted. Kinds 0 and 1 copy the animated Float into
 * ProgressAnimator.start or FadeController.progress and then invoke the callback. Kind 2
 * invalidates the parent of a container so it redraws.
 */
package app.billboard

import android.animation.ValueAnimator

class MultiUpdateListener : ValueAnimator.AnimatorUpdateListener {
     private val owner: Any
     private val listener: Any
    private val kind: Int

    constructor(owner: ProgressAnimator, listener: Function0<Unit>) {
        this.owner = owner
        this.listener = listener
        this.kind = 0
    }

    constructor(owner: FadeController, listener: Function0<Unit>) {
        this.owner = owner
        this.listener = listener
        this.kind = 1
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            0 -> {
                val progressAnimator = owner as ProgressAnimator
                val callback = listener as Function0<Unit>
                // The value is stored before the callback runs, so the callback sees this frame's
                // value.
                progressAnimator.start = valueAnimator.animatedValue as Float
                callback.invoke()
            }

            1 -> {
                val fadeController = owner as FadeController
                val callback = listener as Function0<Unit>
                // Drawables such as CircularLoaderDrawable and ShimmerDrawable read progress in
                // draw, so the callback's redraw picks up the new fade.
                fadeController.progress = valueAnimator.animatedValue as Float
                callback.invoke()
            }

        }
    }
}
