/*
 * Places a drawable into an ImageView and then clears the placeholder on the target of the
 * captured ViewCallback. create builds a new instance that keeps the same view, drawable and callback
 * but uses the new continuation. invoke calls create and runs the body at once. The body never
 * suspends and always returns kotlin.k_2.a.
 */
package app.billboard;

import android.widget.ImageView;
import app.tornebex.PlaceholderUtils;

public final class SetDrawableCoroutine extends r4.i_2 implements y4.e_2 {

    public final ImageView $this_setDrawableAndClear;

    public final pl.droidsonroids.gif.c_2 $this_setDrawableAndClear2;
    public final ViewCallback this$0;

    public SetDrawableCoroutine(ImageView imageView, pl.droidsonroids.gif.c_2 drawable, ViewCallback animMatrixRequest, p4.c_2 c) {
        super(2, c);
        this.$this_setDrawableAndClear = imageView;
        this.$this_setDrawableAndClear2 = drawable;
        this.this$0 = animMatrixRequest;
    }

    @Override
    public final p4.c_2 create(Object obj, p4.c_2 c2) {
        return new SetDrawableCoroutine(this.$this_setDrawableAndClear, this.$this_setDrawableAndClear2, this.this$0, c2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object c) {
        // Each call gets its own fresh instance, so instances are never reused across runs.
        return ((SetDrawableCoroutine) create(coroutineScope, (p4.c_2) c)).invokeSuspend(kotlin.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q4.a_2 coroutine_suspended = q4.a_2.COROUTINE_SUSPENDED;
        ir.tapsell.mediation.core.a_2.k(obj);
        this.$this_setDrawableAndClear.setImageDrawable(this.$this_setDrawableAndClear2);
        // The cast throws ClassCastException if target is not an ImageView. This runs only after
        // the new drawable is set.
        ImageView view = (ImageView) this.this$0.target;
        PlaceholderUtils.clearPlaceholder(view);
        return kotlin.k_2.a;
    }
}
