/*
 * Static slots for the Legacy network's banner and native adapters, built once by
 * LegacyInitializer and shared by every registry it makes. (An own holder of the SDK, not part of
 * the older ad SDK whose package it shares.)
 */
package ir.tapsell.sdk;

import adapters.NativeAdapter;
import tapsell.adapter.FullScreenAdapter;

public final class TapsellAdStore {
    public static FullScreenAdapter bannerAdapter;
    public static NativeAdapter nativeAdapter;

    private TapsellAdStore() {
    }
}
