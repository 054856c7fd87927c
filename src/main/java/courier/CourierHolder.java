/*
 * Static holder of the billboard's network courier (the native show courier's).
 */
package courier;

import ir.tapsell.sdk.NetworkCourier;

public final class CourierHolder {
    public static NetworkCourier networkCourier;
}
