package app.billboard;

import android.widget.ImageView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Contract for loading an image into an ImageView, plus a hook for load failures.
 */
public interface ImageLoader3 {
    void loadInto(ImageView imageView, String str, Function0<Unit> callback2, Function1<? super Throwable, Unit> resultHandler);

    void onLoadFailed(String str);
}
