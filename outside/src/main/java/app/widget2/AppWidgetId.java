/*
 * Immutable wrapper around an int widget id; equals and hashCode use only that int, so two
 * instances with the same id are interchangeable as map or set keys, and toString prints the
 * prefix, the id and a closing parenthesis.
 */
package app.widget2;

import app.text.TextUtil;

/**
 * Represents an app widget id.
 */
public final class AppWidgetId {
    public final int appWidgetId;

    public AppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppWidgetId)) {
            return false;
        }
        AppWidgetId that = (AppWidgetId) other;
        return appWidgetId == that.appWidgetId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(appWidgetId);
    }

    @Override
    public final String toString() {
        return TextUtil.appendIntChar(new StringBuilder("AppWidgetId(appWidgetId="), appWidgetId, ')');
    }
}
