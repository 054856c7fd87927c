/*
 * Holds two independent AdsSourceFactoryHandler instances, created fresh for each PairCache.
 */
package app.pair;

import app.ads.AdsSourceFactoryHandler;

public final class PairCache {
    public final AdsSourceFactoryHandler primaryCache = new AdsSourceFactoryHandler();

    public final AdsSourceFactoryHandler secondaryCache = new AdsSourceFactoryHandler();
}
