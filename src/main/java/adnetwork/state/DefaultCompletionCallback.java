/*
 * Provides a single shared AdFormatType instance with no members, reached through INSTANCE.
 */
package adnetwork.state;

import format.AdFormatType;

public final class DefaultCompletionCallback implements AdFormatType {
    public static final DefaultCompletionCallback INSTANCE = new DefaultCompletionCallback();
}
