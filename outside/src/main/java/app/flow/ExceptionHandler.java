/*
 * p answers by passing the throwable to l and returning l's boolean.
 */
package app.flow;

public final class ExceptionHandler extends M4.r {
    public ExceptionHandler(p4.c_2 completion, p4.h_2 context) {
        super(completion, context);
    }

    @Override
    public final boolean p(Throwable th) {
        return l(th);
    }
}
