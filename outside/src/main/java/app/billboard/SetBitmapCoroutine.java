/*
 * Places a bitmap into an ImageView and then clears the placeholder on the target of the captured
 * ViewCallback. Like SetDrawableCoroutine, create copies the captured values onto a new continuation.
 * invoke runs the body at once, and the body never suspends and always returns Unit.INSTANCE.
 */
package app.billboard;

import android.graphics.Bitmap;
import android.widget.ImageView;
import app.tornebex.PlaceholderUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetBitmapCoroutine extends SuspendLambda implements Function2 {

    public final ImageView $this_setBitmapAndClear;

    public final Bitmap $this_setBitmapAndClear2;

    public final ViewCallback this$0;

    public SetBitmapCoroutine(ImageView imageView, Bitmap bitmap, ViewCallback placeholderRemover, Continuation value) {
        super(2, value);
        this.$this_setBitmapAndClear = imageView;
        this.$this_setBitmapAndClear2 = bitmap;
        this.this$0 = placeholderRemover;
    }

    @Override
    public final Continuation create(Object obj, Continuation value) {
        return new SetBitmapCoroutine(this.$this_setBitmapAndClear, this.$this_setBitmapAndClear2, this.this$0, value);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object value) {
        // Unit.INSTANCE is passed as the starting result, so the check in invokeSuspend receives
        // that value rather than a failure.
        return ((SetBitmapCoroutine) create(coroutineScope, (Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ir.tapsell.mediation.core.a_2.k(obj);
        this.$this_setBitmapAndClear.setImageBitmap(this.$this_setBitmapAndClear2);
        // The bitmap is set first, then the placeholder is cleared. A target that is not an
        // ImageView makes the cast throw after the image is already shown.
        ImageView view = (ImageView) this.this$0.target;
        PlaceholderUtils.clearPlaceholder(view);
        return Unit.INSTANCE;
    }
}
