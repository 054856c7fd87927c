/*
 * Runnable that completes a Flutter method call: kind 0 replies with null and any other kind
 * replies with Boolean.FALSE.
 */
package app.tasks2;

import io.flutter.plugin.common.MethodChannel;

public final class SuccessRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;

    /**
     * The result comes first and the kind second.
     */
    public SuccessRunnable(MethodChannel.Result launcher, int kind) {
        this.kind = kind;
        this.result = launcher;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.result.success(null);
                return;
            default:
                this.result.success(Boolean.FALSE);
                return;
        }
    }
}
