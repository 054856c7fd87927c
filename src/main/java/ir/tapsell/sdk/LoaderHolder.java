/*
 * Static holder of the billboard's load courier (an AdLoader over o_2.V()), shared by its adapters.
 */
package ir.tapsell.sdk;

import app.billboard.AdLoader;

public final class LoaderHolder {
    public static AdLoader loadCourier;
}
