/*
 * Holds only state: an array of slots and two int positions.
 */
package app.flow;

import K4.A_2;

public abstract class SlotBuffer {
    public A_2[] slots;
    public int head;
    public int tail;
}
