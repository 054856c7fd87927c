/*
 * Places a drawable into an ImageView and then clears the placeholder on the target of the
 * captured ViewCallback. create builds a new instance that keeps the same view, drawable and callback
 * but uses the new continuation. invoke calls create and runs the body at once. The body never
 * suspends and always returns Unit.INSTANCE.
 */
package app.billboard;

import android.widget.ImageView;
import app.tornebex.PlaceholderUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetDrawableCoroutine extends SuspendLambda implements Function2 {

    public final ImageView $this_setDrawableAndClear;

    public final pl.droidsonroids.gif.c_2 $this_setDrawableAndClear2;
    public final ViewCallback this$0;

    public SetDrawableCoroutine(ImageView imageView, pl.droidsonroids.gif.c_2 drawable, ViewCallback placeholderRemover, Continuation c) {
        super(2, c);
        this.$this_setDrawableAndClear = imageView;
        this.$this_setDrawableAndClear2 = drawable;
        this.this$0 = placeholderRemover;
    }

    @Override
    public final Continuation create(Object obj, Continuation newCompletion) {
        return new SetDrawableCoroutine(this.$this_setDrawableAndClear, this.$this_setDrawableAndClear2, this.this$0, newCompletion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object c) {
        // Each call gets its own fresh instance, so instances are never reused across runs.
        return ((SetDrawableCoroutine) create(coroutineScope, (Continuation) c)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ir.tapsell.mediation.core.a_2.k(obj);
        this.$this_setDrawableAndClear.setImageDrawable(this.$this_setDrawableAndClear2);
        // The cast throws ClassCastException if target is not an ImageView. This runs only after
        // the new drawable is set.
        ImageView view = (ImageView) this.this$0.target;
        PlaceholderUtils.clearPlaceholder(view);
        return Unit.INSTANCE;
    }
}
