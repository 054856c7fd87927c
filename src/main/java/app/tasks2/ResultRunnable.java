/*
 * Runnable that answers a Flutter method call with a map of "ok" set to the stored flag and
 * "message" set to the stored text.
 */
package app.tasks2;

import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.MapsKt;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.kind) {
            // The only constructor sets kind 0; any other kind would return without replying.
            case 0:
                ((MethodChannel.Result) this.target).success(MapsKt.mapOf(new kotlin.Pair("ok", Boolean.valueOf(this.flag)), new kotlin.Pair("message", (String) this.argument)));
                return;
        }
    }

    public ResultRunnable(MethodChannel.Result launcher, boolean flag, String message) {
        this.kind = 0;
        this.target = launcher;
        this.flag = flag;
        this.argument = message;
    }
}
