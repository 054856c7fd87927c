/*
 * Static slot for the Legacy network's native banner store, set by LegacyInitializer when the
 * native adapter is first built. (An own holder of the SDK, not part of the older ad SDK whose
 * package it shares.)
 */
package ir.tapsell.sdk;

import tapsell.adapter.NativeAdStore;

public final class BannerProviderHolder {
    public static NativeAdStore bannerProvider;

    private BannerProviderHolder() {
    }
}
