/*
 * helper is created before instance because static fields initialize in textual order.
 */
package app.billboard;

import app.ads.AdsSourceFactoryHandler;

public final class Singletons {
    public static final AdsSourceFactoryHandler helper = new AdsSourceFactoryHandler();

    public static final Singletons instance = new Singletons();
}
