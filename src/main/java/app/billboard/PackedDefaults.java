/*
 * packedMinInt puts Integer.MIN_VALUE in both 32-bit halves. The mask keeps only 0x80000000 in the
 * low half, stopping sign extension, and the shift puts it in the high half, giving
 * 0x8000000080000000.
 */
package app.billboard;

public abstract class PackedDefaults {
    public static final int zero = 0;

    public static final long packedMinInt = (long) Integer.MIN_VALUE & 0xFFFFFFFFL | ((long) Integer.MIN_VALUE << 32);
}
