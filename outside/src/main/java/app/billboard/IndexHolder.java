/*
 * Full-screen adapter that only forwards its index to BaseFullScreenAdapter.
 */
package app.billboard;

import app.mediation.BaseFullScreenAdapter;

public final class IndexHolder extends BaseFullScreenAdapter {
    public IndexHolder(int index) {
        super(index);
    }
}
