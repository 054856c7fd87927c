package app.tasks2;

import com.sakhtplus.app.MainActivity;

public final class WindowFlagRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    @Override
    public final void run() {
        boolean enabled = this.enabled;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // 8192 is WindowManager.LayoutParams.FLAG_SECURE
                if (enabled) {
                    ((MainActivity) obj).getWindow().addFlags(8192);
                    return;
                } else {
                    ((MainActivity) obj).getWindow().clearFlags(8192);
                    return;
                }
        }
    }

    public WindowFlagRunnable(boolean enabled, MainActivity mainActivity) {
        this.kind = 0;
        this.enabled = enabled;
        this.target = mainActivity;
    }
}
