/*
 * Consumes every long press while also making sure ConsoleWebView's class is initialized.
 */
package app.billboard;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    public LongClickListener() {
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Reading the field forces ConsoleWebView's class initialization.
        int init = ConsoleWebView.CLASS_INIT;
        // Returning true marks the event as handled, so no further long-press handling runs for
        // the view.
        return true;
    }
}
