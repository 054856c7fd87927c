/*
 * Stand-in for the older ad SDK's banner view; the code only keeps it as a view for a zone.
 */
package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.widget.FrameLayout;

public class TapsellBannerView extends FrameLayout {
    public TapsellBannerView(Context context) {
        super(context);
    }
}
