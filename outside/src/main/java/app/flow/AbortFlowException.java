/*
 * A cancellation thrown to stop flow collection early. It carries the collector that caused it, in
 * a transient field that is skipped by serialization.
 */
package app.flow;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {

    public final transient K4.h_2 flow;

    public AbortFlowException(K4.h_2 collector) {
        super("Flow was aborted, no more elements needed");
        this.flow = collector;
    }

    @Override // java.lang.Throwable
    public Throwable fillInStackTrace() {
        // The Throwable constructor calls this, so the stack trace is always empty and no frames
        // are ever captured.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
