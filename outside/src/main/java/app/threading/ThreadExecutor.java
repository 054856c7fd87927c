/*
 * Executor whose behaviour depends on its construction mode. Mode 0 passes each runnable to
 * Util.f().post instead of running it in place. Any other mode runs it at once on the calling
 * thread, before execute returns.
 */
package app.threading;

import com.bumptech.glide.util.Util;

import java.util.concurrent.Executor;

public final class ThreadExecutor implements Executor {
    public final int mode;

    public ThreadExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                // run on the main thread
                Util.f().post(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }
}
