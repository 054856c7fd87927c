/*
 * Resumption object for a suspended widget update.
 */
package app.widget2;

import app.continuation.ContinuationBase;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Continuation used to suspend on updating the widget.
 */
public final class UpdateContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final androidx.glance.appwidget.a_2 widget;

    public UpdateContinuation(androidx.glance.appwidget.a_2 widget, ContinuationBase completion) {
        super(completion);
        this.widget = widget;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resumed value and sets the top bit of label, then re-enters a_2.a with this
        // same continuation; the suspension marker passes through, any other outcome gives Unit.
        this.result = result;
        this.label |= 0x80000000;
        Object outcome = androidx.glance.appwidget.a_2.a(widget, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }
}
