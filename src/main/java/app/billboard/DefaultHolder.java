/*
 * A stateless OutlineSpec with one shared instance created when the class loads.
 */
package app.billboard;

import ir.tapsell.mediation.billboard.ad.draw.shape.OutlineSpec;

public final class DefaultHolder implements OutlineSpec {
    public static final DefaultHolder instance = new DefaultHolder();

    public DefaultHolder() {
    }
}
