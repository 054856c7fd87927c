/*
 * Stores the result, sets the sign bit of label, and re-enters this$0.emit(null, this). It returns
 * emit's outcome without wrapping it.
 */
package app.flow;

public final class EmitContinuation extends r4.c_2 {

    public final EmittingCollector this$0;
    public int label;
    public Object result;

    public EmitContinuation(EmittingCollector collector, p4.c_2 completion) {
        super(completion);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
