/*
 * Builds the image element of a billboard: createView makes an ImageView, applies the scale type,
 * an optional outline clip and an optional placeholder, then asks a shared image loader to fill it
 * from imageUrl. The loader is stored in AdHolder the first time an element is constructed, so
 * every later ImageElement reuses that same instance. attach runs the given block before it starts
 * the appear animation, and detach passes imageUrl to the loader's onLoadFailed and then clears
 * the view's placeholder. The remaining lifecycle methods do nothing.
 */
package app.billboard

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.draw.Placeholder as PlaceholderSpec
import app.click.ClickHandler
import app.common.AdHolder
import ir.tapsell.mediation.billboard.ad.draw.shape.OutlineSpec
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime as AnimationSpec
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import app.logging.AppLog
import app.billboard.ViewCallback as ImageLoaderLambda
import app.billboard.BillboardImageLoader as ImageLoaderContract
import app.billboard.ShapeOutlineProvider as ClipOutlineProvider
import app.view.applyPlaceholder
import app.view.clearPlaceholder
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.sdk.SdkGlobals
import okhttp3.OkHttpClient

internal class ImageElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: AnimationSpec,
    hideTime: AnimationSpec?,
    mandatory: Boolean,
    onClick: ClickHandler,
    appearAnimations: List<Animation>,
    private val imageUrl: String?,
    private val contentScale: ScaleType,
    private val outline: OutlineSpec?,
    private val border: PlaceholderSpec?
) : BillboardElement(
    ElementType.Image, tag, adId, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations
) {
    /**
     * Assigned only in init, from the shared AdHolder slot, so all image elements hold the same
     * loader.
     */
    private val imageLoader: ImageLoaderContract

    init {
        // The shared image loader is created once: Coil first, then Glide, then the basic fallback.
        if (AdHolder.imageLoader == null) {
            // Fails early while the SDK instance is not set yet.
            SdkGlobals.instance
            val coreComponent = com.google.android.gms.internal.auth.o_2.c!!
            val client = coreComponent.okHttpClientProvider.get() as OkHttpClient
            val appContext = coreComponent.context
            val loaderContext = AdLoader(appContext, client)
            // createLoader returns null when a factory throws, so a missing library moves on to
            // the next candidate instead of failing construction.
            var loader = AdLoader.createLoader("Coil", { Class.forName("app.billboard.CoilImageLoader").getConstructor(Context::class.java).newInstance(loaderContext.notifier) })
            if (loader == null) {
                loader = AdLoader.createLoader("Glide", ScriptAction.NEW_IMAGE_LOADER)
                if (loader == null) {
                    loader = BasicImageLoader(client)
                    AppLog.debug("Utils", "Start using Basic image loader as fallback")
                }
            }
            AdHolder.imageLoader = loader
        }
        // The !! holds here because the branch above always stores a non-null loader before this
        // read.
        imageLoader = AdHolder.imageLoader!!
    }

    override fun detach() {
        imageLoader.onLoadFailed(imageUrl)
        elementView?.let { it.clearPlaceholder() }
    }

    override fun attach(
        context: Context,
        block: ActionLambda
    ) {
        block.invoke()
        // The animation starts only after block has run, and only when a view has been created.
        elementView?.let { SdkGlobals.animate(it, animation) }
    }

    override fun layout(context: Context, params: ConstraintSet) {
    }

    override fun createView(context: Context): View = ImageView(context).apply {
        // The when is exhaustive over ScaleType, so a new constant needs a branch here before this
        // compiles.
        scaleType = when (contentScale) {
            ScaleType.FIT_XY -> ImageView.ScaleType.FIT_XY
            ScaleType.FIT_CENTER -> ImageView.ScaleType.FIT_CENTER
            ScaleType.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
        }
        outline?.let {
            outlineProvider = ClipOutlineProvider(it, this)
            // Without clipToOutline the provider would only shape shadows, and the image would not
            // be clipped to the outline.
            clipToOutline = true
        }
        border?.let { applyPlaceholder(it) }
        // Loading starts while the view is still being built, after the placeholder has been
        // applied.
        imageLoader.loadInto(
            this,
            imageUrl,
            ImageLoaderLambda(this, 1),
            ResultHandler(this@ImageElement, 6, this)
        )
    }

    override fun hide() {
    }

    override fun show() {
    }

    override fun pause() {
    }
}
