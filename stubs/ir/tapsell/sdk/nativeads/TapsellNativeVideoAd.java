/*
 * Stand-in for the older ad SDK's loaded native video ad; the code only stores it per request.
 */
package ir.tapsell.sdk.nativeads;

public class TapsellNativeVideoAd {
}
