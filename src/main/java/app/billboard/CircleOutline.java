/*
 * The circle outline: a stateless OutlineSpec with one shared instance created when the class loads.
 */
package app.billboard;

import ir.tapsell.mediation.billboard.ad.draw.shape.OutlineSpec;

public final class CircleOutline implements OutlineSpec {
    public static final CircleOutline instance = new CircleOutline();

    public CircleOutline() {
    }
}
