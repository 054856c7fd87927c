/*
 * Pairs an Activity with a HostConfig; both constructors set the same two fields and differ only
 * in argument order.
 */
package app.activity;

import android.app.Activity;

import app.host.HostConfig;

public final class ActivityHost {
    public final Activity activity;
    public final HostConfig config;

    public ActivityHost(Activity activity, HostConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public ActivityHost(HostConfig config, Activity activity) {
        this.config = config;
        this.activity = activity;
    }
}
