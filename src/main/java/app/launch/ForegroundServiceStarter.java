/*
 * Shared instance that forwards an intent to Context.startForegroundService, which Android
 * provides only from API 26.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

public final class ForegroundServiceStarter {
    public static final ForegroundServiceStarter INSTANCE = new ForegroundServiceStarter();

    public final void startService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
