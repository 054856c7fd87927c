/*
 * Runnable whose behaviour depends on kind: 0 and 1 clear pending and touch an aspect-ratio frame
 * layout, while 2 writes a stored boolean into a Glide manager object.
 */
package app.billboard;

import android.widget.FrameLayout;

import com.bumptech.glide.util.Util;

import ir.tapsell.mediation.billboard.utils.AspectRatioFrameLayout;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public boolean pending;

    /**
     * Give this constructor only kind 0 or 1, because kind 2 casts the target to l_2 and would
     * fail on a FrameLayout.
     */
    public DeferredAction(FrameLayout frameLayout, int kind) {
        this.kind = kind;
        this.target = frameLayout;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                this.pending = false;
                int defaultValue = AspectRatioFrameLayout.defaultValue;
                return;
            case 1:
                this.pending = false;
                // The cast throws if the target is not a media3 AspectRatioFrameLayout, and
                // getClass() throws on a null target.
                int media3Value = androidx.media3.ui.AspectRatioFrameLayout.d;
                ((androidx.media3.ui.AspectRatioFrameLayout) obj).getClass();
                return;
            default:
                com.bumptech.glide.manager.l_2 callback = (com.bumptech.glide.manager.l_2) obj;
                callback.getClass();
                Util.a();
                com.bumptech.glide.manager.m_2 monitor = callback.a;
                boolean wasConnected = monitor.a;
                boolean connected = this.pending;
                // For kind 2, pending holds the new value; it is written before the comparison,
                // which uses the saved old value.
                monitor.a = connected;
                // Notify the listener only when the state actually changed
                if (wasConnected != connected) {
                    monitor.b.a(connected);
                    return;
                }
                return;
        }
    }

    public DeferredAction(com.bumptech.glide.manager.l_2 status, boolean isConnected) {
        this.kind = 2;
        this.target = status;
        this.pending = isConnected;
    }
}
