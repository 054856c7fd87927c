/*
 * Stand-in for the older ad SDK's show listener: the events of Tapsell.showAd.
 */
package ir.tapsell.sdk;

public abstract class TapsellAdShowListener {
    public abstract void onOpened();

    public abstract void onClosed();

    public abstract void onError(String message);

    public abstract void onRewarded(boolean completed);

    public abstract void onAdClicked();
}
