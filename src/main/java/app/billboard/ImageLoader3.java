package app.billboard;

import android.widget.ImageView;

/**
 * Contract for loading an image into an ImageView, plus a hook for load failures.
 */
public interface ImageLoader3 {
    void loadInto(ImageView imageView, String str, Callback2 callback2, ResultHandler resultHandler);

    void onLoadFailed(String str);
}
