/*
 * Places a bitmap into an ImageView and then clears the placeholder on the target of the captured
 * ViewCallback. Like SetDrawableCoroutine, create copies the captured values onto a new continuation.
 * invoke runs the body at once, and the body never suspends and always returns kotlin.k_2.a.
 */
package app.billboard;

import android.graphics.Bitmap;
import android.widget.ImageView;
import app.tornebex.PlaceholderUtils;

public final class SetBitmapCoroutine extends r4.i_2 implements y4.e_2 {

    public final ImageView $this_setBitmapAndClear;

    public final Bitmap $this_setBitmapAndClear2;

    public final ViewCallback this$0;

    public SetBitmapCoroutine(ImageView imageView, Bitmap bitmap, ViewCallback rewardedAdsConverter, p4.c_2 value) {
        super(2, value);
        this.$this_setBitmapAndClear = imageView;
        this.$this_setBitmapAndClear2 = bitmap;
        this.this$0 = rewardedAdsConverter;
    }

    @Override
    public final p4.c_2 create(Object obj, p4.c_2 value) {
        return new SetBitmapCoroutine(this.$this_setBitmapAndClear, this.$this_setBitmapAndClear2, this.this$0, value);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object value) {
        // kotlin.k_2.a is passed as the starting result, so the check in invokeSuspend receives
        // that value rather than a failure.
        return ((SetBitmapCoroutine) create(coroutineScope, (p4.c_2) value)).invokeSuspend(kotlin.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q4.a_2 coroutine_suspended = q4.a_2.COROUTINE_SUSPENDED;
        ir.tapsell.mediation.core.a_2.k(obj);
        this.$this_setBitmapAndClear.setImageBitmap(this.$this_setBitmapAndClear2);
        // The bitmap is set first, then the placeholder is cleared. A target that is not an
        // ImageView makes the cast throw after the image is already shown.
        ImageView view = (ImageView) this.this$0.target;
        PlaceholderUtils.clearPlaceholder(view);
        return kotlin.k_2.a;
    }
}
