/*
 * One Handler serving three roles chosen by the constructor through kind: 0 for dialog messages on
 * the current thread's looper, 1 for redraws of a weakly held drawable on the main looper, and 2
 * for a countdown on a given looper. target holds the dialog, the drawable or the timer.
 */
package ui.actionmode;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import ir.tapsell.sdk.advertiser.TapsellAdActivity;
import ir.tapsell.sdk.g0_2;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class MessageHandler extends Handler {
    public final int kind;
    public Object target;

    public MessageHandler(DialogInterface dialog) {
        super();
        kind = 0;
        target = new WeakReference<>(dialog);
    }

    public MessageHandler(g0_2 timer, Looper looper) {
        super(looper);
        kind = 2;
        target = timer;
    }

    public MessageHandler(pl.droidsonroids.gif.c_2 drawable) {
        super(Looper.getMainLooper());
        kind = 1;
        target = new WeakReference<>(drawable);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0:
                {
                    // Dialog button clicks and dismiss requests
                    int what = message.what;
                    // -1, -2 and -3 are the dialog button codes and go to the OnClickListener in
                    // obj; what 1 dismisses the dialog in obj, and anything else is ignored.
                    if (what != -3 && what != -2 && what != -1) {
                        if (what == 1) {
                            ((DialogInterface) message.obj).dismiss();
                        }
                    } else {
                        ((DialogInterface.OnClickListener) message.obj)
                                .onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                    }
                    return;
                }
            case 1:
                {
                    // Redraw requests for a weakly held drawable
                    pl.droidsonroids.gif.c_2 drawable =
                            (pl.droidsonroids.gif.c_2) ((WeakReference) this.target).get();
                    // A drawable already collected turns the message into a no-op.
                    if (drawable != null) {
                        if (message.what == -1) {
                            drawable.invalidateSelf();
                        } else {
                            Iterator iterator = drawable.j.iterator();
                            while (iterator.hasNext()) {
                                ((pl.droidsonroids.gif.AnimationListener) iterator.next())
                                        .onAnimationCompleted(message.what);
                            }
                        }
                    }
                    return;
                }
            default:
                // Countdown ticks of the ad's back timer
                synchronized ((g0_2) this.target) {
                    g0_2 timer = (g0_2) this.target;
                    long millisLeft = timer.c - SystemClock.elapsedRealtime();
                    // Once the gap between c and elapsed realtime reaches zero, the timer is
                    // marked inactive and banner rotation starts; nothing more is scheduled.
                    if (millisLeft <= 0L) {
                        ir.tapsell.sdk.advertiser.d_2 backTimer = (ir.tapsell.sdk.advertiser.d_2) timer;
                        ir.tapsell.sdk.e_2.j(false, 3, ir.tapsell.sdk.e_2.p("TapsellAdActivity"),
                                "Video Back timer is completed", null);
                        TapsellAdActivity activity = backTimer.f;
                        activity.isActiveTimer = false;
                        activity.callBannerRotation();
                    } else if (millisLeft >= timer.b) {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        ((ir.tapsell.sdk.advertiser.d_2) timer).f.isActiveTimer = true;
                        String tickMessage = "onTick:" + millisLeft;
                        ir.tapsell.sdk.e_2.j(false, 3, ir.tapsell.sdk.e_2.p("TapsellAdActivity"), tickMessage, null);
                        // Skip whole intervals already missed
                        long delay;
                        // Example with b 1000: if the tick took 1200 ms, the first delay is -200,
                        // and adding b once gives 800, aligning to the next whole interval.
                        for (delay = lastTickStart + timer.b - SystemClock.elapsedRealtime(); delay < 0L; delay += timer.b) {}
                        // While d is set, no further tick is scheduled.
                        if (!timer.d) {
                            sendMessageDelayed(obtainMessage(1), delay);
                        }
                    } else {
                        // Under one interval left, a single message lands when the remaining time
                        // runs out, which takes the completion branch.
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    }
                }
                return;
        }
    }
}
