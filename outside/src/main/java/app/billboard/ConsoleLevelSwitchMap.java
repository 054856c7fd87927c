/*
 * Maps each WebView console message level to a case number: TIP 1, LOG 2, WARNING 3, ERROR 4,
 * DEBUG 5. Any level left out keeps 0.
 */
package app.billboard;

import android.webkit.ConsoleMessage;

public abstract class ConsoleLevelSwitchMap {
    public static final int[] WhenMappings = new int[ConsoleMessage.MessageLevel.values().length];

    static {
        WhenMappings[ConsoleMessage.MessageLevel.TIP.ordinal()] = 1;
        WhenMappings[ConsoleMessage.MessageLevel.LOG.ordinal()] = 2;
        WhenMappings[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 3;
        WhenMappings[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 4;
        WhenMappings[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 5;
    }
}
