/*
 * Resumption object for a suspended widget update.
 */
package app.widget2;

import app.continuation.ContinuationBase;

import kotlin.Unit;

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
        // same continuation; whatever that call returns is dropped and Unit is returned.
        this.result = result;
        this.label |= 0x80000000;
        androidx.glance.appwidget.a_2.a(widget, this);
        return Unit.INSTANCE;
    }
}
