/*
 * Animates a float over 800 ms with the supplied interpolator, sending each update to the given
 * callback through MultiUpdateListener.
 */
package app.billboard;

import android.animation.ValueAnimator;
import android.view.animation.BaseInterpolator;

public final class ProgressAnimator {
    public final ValueAnimator animator;
    public float start;
    public float target;

    public ProgressAnimator(BaseInterpolator baseInterpolator, kotlin.jvm.functions.Function0<kotlin.Unit> onUpdate) {
        ValueAnimator duration = ValueAnimator.ofFloat(new float[]{1.0f}).setDuration(800);
        duration.setInterpolator(baseInterpolator);
        duration.addUpdateListener(new MultiUpdateListener(this, onUpdate));
        this.animator = duration;
    }

    public final float getValue() {
        return start;
    }

    public final void animateTo(float f) {
        // Target starts at 0, so a first call with 0 does nothing.
        if (f != this.target) {
            this.target = f;
            ValueAnimator valueAnimator = this.animator;
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            // Animates from start to f, for example from 0.2 to 0.7; this class never updates
            // start.
            valueAnimator.setFloatValues(new float[]{this.start, f});
            valueAnimator.start();
        }
    }
}
