/*
 * Stand-in for the older ad SDK's banner view events.
 */
package ir.tapsell.sdk.bannerads;

public interface TapsellBannerViewEventListener {
    void onHideBannerView();

    void onAdClicked();

    void onNoNetwork();

    void onNoAdAvailable();

    void onRequestFilled();

    void onError(String message);
}
