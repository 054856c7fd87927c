/*
 * Stores the result, sets the sign bit of label, and calls j.C(null, this). A suspension sentinel
 * is returned as is; any other outcome is wrapped in kotlin.g_2.
 */
package app.billboard;

public final class ContinuationWrapper extends r4.c_2 {
    public Object result;

    public int label;

    public ContinuationWrapper(p4.c_2 value) {
        super(value);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 1 << 31;
        Object outcome = com.google.android.gms.internal.auth.j.C(null, this);
        return outcome == q4.a_2.COROUTINE_SUSPENDED ? outcome : new kotlin.g_2(outcome);
    }
}
