/*
 * Drives a 400 ms linear fade between 0 and 1, forwarding each animator update to the given
 * callback through MultiUpdateListener.
 */
package app.billboard;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;

public final class FadeController {
    public final ValueAnimator animator;
    public float progress = 1.0f;
    public boolean visible = true;

    public FadeController(kotlin.jvm.functions.Function0<kotlin.Unit> onUpdate) {
        // Starts fully shown, which matches progress 1.0 and visible true.
        ValueAnimator duration = ValueAnimator.ofFloat(new float[]{1.0f}).setDuration(400);
        duration.setInterpolator(new LinearInterpolator());
        duration.addUpdateListener(new MultiUpdateListener(this, onUpdate));
        this.animator = duration;
    }

    public final float getValue() {
        return progress;
    }

    public final void setVisible(boolean visible2) {
        // Repeated calls with the same value are ignored, so the fade restarts only on an actual
        // change.
        if (this.visible != visible2) {
            this.visible = visible2;
            float[] fArr = visible2 ? new float[]{0.0f, 1.0f} : new float[]{1.0f, 0.0f};
            float[] copyOf = Arrays.copyOf(fArr, fArr.length);
            ValueAnimator valueAnimator = this.animator;
            valueAnimator.setFloatValues(copyOf);
            valueAnimator.start();
        }
    }
}
