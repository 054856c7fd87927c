/*
 * Static slot for the Legacy network's native video store, set by LegacyInitializer when the
 * native adapter is first built.
 */
package handles;

import tapsell.adapter.NativeVideoAdStore;

public final class AdsHandles {
    public static NativeVideoAdStore videoProvider;

    private AdsHandles() {
    }
}
