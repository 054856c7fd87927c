/*
 * Maps TextTruncation START, END and MARQUEE to 1, 2 and 3. Any other constant reads 0.
 */
package app.billboard;

public abstract class MarqueeSwitchMap {
    public static final int[] WhenMappings = new int[TextTruncation.values().length];

    static {
        WhenMappings[TextTruncation.START.ordinal()] = 1;
        WhenMappings[TextTruncation.END.ordinal()] = 2;
        WhenMappings[TextTruncation.MARQUEE.ordinal()] = 3;
    }
}
