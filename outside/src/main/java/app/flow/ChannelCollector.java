/*
 * Sends each emitted value into the wrapped channel.
 */
package app.flow;

public final class ChannelCollector implements K4.h_2 {
    public final J4.t_2 channel;

    public ChannelCollector(J4.t_2 channel) {
        this.channel = channel;
    }

    @Override // K4.h_2
    public final Object emit(Object obj, p4.c_2 continuation) {
        // The cast requires the channel to be a J4.s_2. On suspension the sentinel is returned;
        // otherwise the send's result is replaced by kotlin.k_2.a.
        Object outcome = ((J4.s_2) this.channel).d.a(obj, continuation);
        return outcome == q4.a_2.COROUTINE_SUSPENDED ? outcome : kotlin.k_2.a;
    }
}
