/*
 * Creates a flow from a context, a capacity and an overflow setting.
 */
package app.flow;

public interface ChannelFlowFactory extends K4.g_2 {
    K4.g_2 create(p4.h_2 context, int capacity, J4.a_2 overflow);
}
