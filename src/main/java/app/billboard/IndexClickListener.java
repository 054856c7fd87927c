/*
 * Click listener whose branch depends on kind: 0 reads PlayerView.defaultValue, any other value
 * reads ConsoleWebView.defaultValue, and both then return.
 */
package app.billboard;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    /**
     * Chooses the branch; it is set once in the constructor.
     */
    public final int kind;

    public IndexClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int defaultValue = PlayerView.defaultValue;
                return;
            default:
                int consumerIndex = ConsoleWebView.CLASS_INIT;
                return;
        }
    }
}
