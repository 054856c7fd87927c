package app.billboard;

import android.widget.ImageView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Contract for loading an image into an ImageView, plus a hook for load failures.
 */
public interface BillboardImageLoader {
    void loadInto(ImageView imageView, String url, Function0<Unit> onLoaded, Function1<? super Throwable, Unit> onFailure);

    void onLoadFailed(String url);
}
