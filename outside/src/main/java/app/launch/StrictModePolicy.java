/*
 * Shared instance that adds permitUnsafeIntentLaunch to a VM policy builder and returns the
 * builder for chaining.
 */
package app.launch;

import android.os.StrictMode;

public final class StrictModePolicy {
    public static final StrictModePolicy INSTANCE = new StrictModePolicy();

    public final StrictMode.VmPolicy.Builder permitUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }
}
