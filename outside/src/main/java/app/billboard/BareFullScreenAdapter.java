/*
 * A BaseFullScreenAdapter subclass that only passes its int to the superclass constructor.
 */
package app.billboard;

import app.mediation.BaseFullScreenAdapter;

public final class BareFullScreenAdapter extends BaseFullScreenAdapter {
    public BareFullScreenAdapter(int index) {
        super(index);
    }
}
