/*
 * A BaseFullScreenAdapter subclass that only passes its int to the superclass constructor.
 */
package app.billboard;

import app.mediation.BaseFullScreenAdapter;

public final class FixedSizeBuffer extends BaseFullScreenAdapter {
    public FixedSizeBuffer(int i) {
        super(i);
    }
}
