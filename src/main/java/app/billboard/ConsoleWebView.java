package app.billboard;

import android.content.Context;
import android.webkit.WebView;

public final class ConsoleWebView extends WebView {
    /**
     * Because the value is assigned in a static block, it is not a compile-time constant, so
     * reading it runs class initialization.
     */
    public static final int CLASS_INIT;

    static {
        CLASS_INIT = 0;
    }

    public ConsoleWebView(Context context) {
        super(context);
    }
}
