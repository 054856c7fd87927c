/*
 * Static slots for the Legacy network's banner and native adapters, built once by
 * LegacyInitializer and shared by every registry it makes. (An own holder of the SDK, not part of
 * the older ad SDK whose package it shares.)
 */
package ir.tapsell.sdk;

import adapters.NativeAdapter;
import tapsell.adapter.LegacyBannerAdapter;

public final class TapsellAdStore {
    public static LegacyBannerAdapter bannerAdapter;
    public static NativeAdapter nativeAdapter;

    private TapsellAdStore() {
    }
}
