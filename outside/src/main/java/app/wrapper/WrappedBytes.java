/*
 * Carries a byte array under the IObjectWrapper descriptor.
 */
package app.wrapper;

import com.google.android.gms.internal.auth.c_2;

public final class WrappedBytes extends c_2 {
    public final byte[] wrappedBytes;

    public WrappedBytes(Object value) {
        super("com.google.android.gms.dynamic.IObjectWrapper", 3);
        // The cast throws ClassCastException for non-byte-array input; null passes through.
        this.wrappedBytes = (byte[]) value;
    }
}
