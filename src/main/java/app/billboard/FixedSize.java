/*
 * The two fixed sizes an element dimension can take besides an exact or a percentage value,
 * told apart only by identity.
 */
package app.billboard;

import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize;

public final class FixedSize implements DimensionSize {
    public static final FixedSize WRAP_CONTENT = new FixedSize();
    public static final FixedSize MATCH_CONSTRAINT = new FixedSize();
}
