/*
 * Runnable that turns FLAG_SECURE on for the MainActivity's window when enabled is true and off
 * when it is false. FLAG_SECURE keeps the window's content out of screenshots and off non-secure
 * displays.
 */
package app.tasks2;

import android.view.WindowManager;

import com.sakhtplus.app.MainActivity;

public final class WindowFlagRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (enabled) {
                    ((MainActivity) this.target).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    return;
                } else {
                    ((MainActivity) this.target).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    return;
                }
        }
    }

    /**
     * The only constructor fixes kind at 0 and takes the flag before the activity.
     */
    public WindowFlagRunnable(boolean enabled, MainActivity mainActivity) {
        this.kind = 0;
        this.enabled = enabled;
        this.target = mainActivity;
    }
}
