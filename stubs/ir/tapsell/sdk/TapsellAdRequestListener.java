/*
 * Stand-in for the older ad SDK's request listener: the outcome of Tapsell.requestAd.
 */
package ir.tapsell.sdk;

public abstract class TapsellAdRequestListener {
    public abstract void onAdAvailable(String adId);

    public abstract void onError(String error);
}
