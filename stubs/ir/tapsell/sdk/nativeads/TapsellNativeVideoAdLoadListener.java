/*
 * Stand-in for the older ad SDK's native video load events.
 */
package ir.tapsell.sdk.nativeads;

public interface TapsellNativeVideoAdLoadListener {
    void onNoNetwork();

    void onNoAdAvailable();

    void onRequestFilled(TapsellNativeVideoAd ad);

    void onError(String message);
}
