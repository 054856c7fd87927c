/*
 * Stand-in for the older ad SDK's entry point (the maker's older product, which can't be had
 * here): it keeps the api key it is started with, answers an ad request with a fresh ad id (or
 * with an error for a zone listed in NO_FILL_ZONES), and shows a requested ad by reporting it
 * opened, rewarded as REWARD_ON_SHOW says, and closed. Nothing is drawn and no host is called.
 */
package ir.tapsell.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Tapsell {
    /** Zones for which requestAd answers "No ad available". */
    public static final Set<String> NO_FILL_ZONES = ConcurrentHashMap.newKeySet();
    /** Whether a shown ad counts as watched to the end (onRewarded(true)). */
    public static volatile boolean REWARD_ON_SHOW = true;

    private static volatile String apiKey;
    private static final Map<String, String> requestedAds = new ConcurrentHashMap<>();

    private Tapsell() {
    }

    public static void initialize(Application application, String key) {
        apiKey = key;
    }

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options,
                                 TapsellAdRequestListener listener) {
        if (apiKey == null) {
            listener.onError("Tapsell is not initialized");
        } else if (zoneId == null || NO_FILL_ZONES.contains(zoneId)) {
            listener.onError("No ad available");
        } else {
            String adId = UUID.randomUUID().toString();
            requestedAds.put(adId, zoneId);
            listener.onAdAvailable(adId);
        }
    }

    public static void showAd(Activity activity, String zoneId, String adId, TapsellShowOptions options,
                              TapsellAdShowListener listener) {
        if (adId == null || !requestedAds.remove(adId, zoneId)) {
            listener.onError("No ad with this id for zone " + zoneId);
            return;
        }
        listener.onOpened();
        listener.onRewarded(REWARD_ON_SHOW);
        listener.onClosed();
    }
}
