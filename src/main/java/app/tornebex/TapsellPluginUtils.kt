/*
 * Collects static helpers for an ad-mediation plugin and the platform code around it. The helpers
 * parse proxy lists and platform-channel arguments into config objects, draw loading placeholders
 * as view foregrounds, and write length-prefixed Parcel fields. They also encode durations into a
 * tagged long, convert billing records to maps, and lazily build shared ad singletons. Most
 * helpers are stateless, but the companion's nullable fields and the external holders
 * (SdkRegistry, ComponentHolder, NotifierHolder, SessionHolder) act as process-wide caches. These
 * caches are filled on first use and reused afterwards, so anything they depend on, such as
 * ComponentHolder.coreComponent, must already be set before the first call that needs it.
 */
package app.tornebex

import adnetwork.state.AdFillResolver
import adnetwork.state.ConnectionTypeHelper
import app.mediation.BaseAdAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.support.v4.media.session.SessionHolder
import android.view.View
import app.billboard.BillboardEvents
import app.billboard.AdStateTracker
import app.billboard.BoundedDrawable
import app.billboard.CircularLoaderDrawable
import app.billboard.FixedSize
import app.billboard.DimensionUtils
import app.billboard.LoadingSpinnerDrawable
import app.billboard.PackedDefaults
import app.billboard.PageRegistry
import app.billboard.ScaledDrawable
import com.google.android.gms.internal.auth.ComponentHolder
import com.google.android.gms.internal.auth.NotifierHolder
import app.bootstrap.JsonMap
import app.bootstrap.JsonObjectWrapper
import injection.Injector
import injection.instance
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.moshi.MoshiProvider
import ir.tapsell.mediation.proxy.ProxyData
import ir.tapsell.sdk.NetworkCourier
import ir.tapsell.sdk.SdkRegistry
import lifecycle.LifecycleHolder
import com.squareup.moshi.Types as ParameterizedTypes
import text.StringHelpers
import java.util.Locale
import java.util.regex.Pattern

/**
 * Base for lifecycle-aware client builders; subclasses must supply handleError and handleResult,
 * and must override buildClient if client building is used.
 */
abstract class TapsellPluginUtils {
    /**
     * The companion's nullable fields are process-wide slots that start as null and are filled
     * lazily; once a slot is set, later calls reuse it instead of rebuilding it.
     */
    companion object {
        @JvmField
        var appContext: Context? = null

        @JvmField
        var isSupportedCache: Boolean? = null

        @JvmField
        var tapsellInstance: NetworkCourier? = null

        @JvmField
        var adInstance: NetworkCourier? = null

        @JvmField
        var serviceInstance: PageRegistry? = null

        @JvmField
        var instance: LifecycleHolder? = null

        @JvmField
        var sessionInstance: ConnectionTypeHelper? = null

        @JvmField
        var routerInstance: AdFillResolver? = null

        // Set once by isRestrictedDevice from the package manager, so a later change in device
        // features is not seen within the same process.
        @JvmField
        var isWatchCache: Boolean? = null

        // Cached the same way by isRestrictedDevice, and this value decides its result together
        // with the SDK level.
        @JvmField
        var isCnGoogleCache: Boolean? = null

        @JvmField
        var isLegacyCache: Boolean? = null

        @JvmField
        var isWearCache: Boolean? = null

        // Reads the proxyList entry from the wrapped JSON and returns typed ProxyData values, or a
        // single built-in entry when nothing usable is found.
        @JvmStatic
        fun parseProxyList(wrapper: JsonObjectWrapper): List<ProxyData> {
            val provider = wrapper.moshi as MoshiProvider
            val parsed: List<ProxyData>? = try {
                val rawList = (wrapper.values as JsonMap).get("proxyList")
                val list = rawList as? List<*>
                // The raw value is an untyped list of maps, so it is serialized back to JSON and
                // then parsed again with a typed List<ProxyData> adapter to get real ProxyData
                // objects.
                val json = provider.moshi.adapter(List::class.java).toJson(list)
                val listType = ParameterizedTypes.newParameterizedType(List::class.java, ProxyData::class.java)
                provider.adapter<List<ProxyData>>(listType).fromJson(json) as List<ProxyData>?
            } catch (th: Throwable) {
                // Any failure, such as a missing key, a non-list value, a failed cast or malformed
                // entries, is treated the same as no list at all.
                null
            }
            val result = parsed ?: emptyList()

            // An empty list parsed successfully also falls back to the single default entry, so
            // callers never receive an empty list.
            return if (result.isEmpty()) listOf(ProxyData("proxy.example", 43129)) else result
        }

        // Always throws; the TapsellException message includes request.type, which identifies the
        // unsupported request kind.
        @JvmStatic
        fun throwInvalidRequest(request: BaseAdAdapter) {
            throw TapsellException("Invalid request type was received in ad network adapter with " + request.type + " type")
        }

        /**
         * Removes the placeholder overlay that [applyPlaceholder] installed on [view].
         */
        @JvmStatic
        fun clearPlaceholder(view: View) {
            // Only a ScaledDrawable foreground is removed, so any other foreground set on the view
            // is left in place.
            if (view.foreground is ScaledDrawable) {
                view.foreground = null
            }
        }

        /**
         * Builds the drawable described by [placeholder] and installs it as the foreground of [view].
         * Colors default to black; a size that resolves to the unspecified value falls back to the
         * drawable's own default size.
         */
        @JvmStatic
        fun applyPlaceholder(view: View, placeholder: Placeholder) {
            // Each placeholder kind builds its own drawable in the same order: foreground color
            // (defaulting to black), then an optional background, then an optional size. Any other
            // Placeholder subtype throws NoWhenBranchMatchedException.
            val drawable: Drawable = when (placeholder) {
                is Placeholder.Circular -> {
                    val circle = CircularLoaderDrawable()
                    val d: Drawable = circle
                    // The ring color is stored on the drawable and also copied onto its paint, so
                    // the next draw uses it without any further setup.
                    val ringColor = placeholder.ringColor?.value ?: Color.BLACK
                    circle.ringColor = ringColor
                    circle.ringPaint.color = ringColor
                    // A redraw is requested after each property change, so the drawable never
                    // shows stale state.
                    d.invalidateSelf()
                    placeholder.backgroundColor?.let {
                        circle.backgroundColor = it.value
                        d.invalidateSelf()
                    }
                    // Size is applied only when the placeholder gives one; otherwise the drawable
                    // keeps its current bounds.
                    placeholder.size?.let { s ->
                        var packed = toPackedSize(s)
                        // packedMinInt means the size had no exact value (match parent, wrap
                        // content or a percentage), so the drawable's initial size is used
                        // instead.
                        if (packed == PackedDefaults.packedMinInt) {
                            packed = circle.initialSize
                        }
                        circle.currentSize = packed
                        // Unpacks the long from toPackedSize: the width comes from the high 32
                        // bits and the height from the low 32 bits, which become the drawable's
                        // bounds starting at the origin.
                        d.setBounds(0, 0, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
                        d.invalidateSelf()
                    }
                    d
                }
                is Placeholder.Dots -> {
                    val dots = LoadingSpinnerDrawable()
                    val d: Drawable = dots
                    val dotColor = placeholder.dotColor?.value ?: Color.BLACK
                    dots.dotPaint.color = dotColor
                    d.invalidateSelf()
                    placeholder.backgroundColor?.let {
                        dots.backgroundColor = it.value
                        d.invalidateSelf()
                    }
                    placeholder.size?.let { s ->
                        var packed = toPackedSize(s)
                        if (packed == PackedDefaults.packedMinInt) {
                            // Same fallback as the circular case, but it uses the spinner's own
                            // size field as the default.
                            packed = dots.size
                        }
                        dots.currentSize = packed
                        d.setBounds(0, 0, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
                        d.invalidateSelf()
                    }
                    d
                }
                is Placeholder.Icon -> {
                    val ctx = view.context
                    val iconDrawable = BoundedDrawable(ctx, placeholder.name)
                    val d: Drawable = iconDrawable
                    val tint = placeholder.iconColor?.value ?: Color.BLACK
                    // The inner drawable is mutated before tinting, so the tint does not spread to
                    // other drawables that share the same constant state.
                    iconDrawable.drawable.apply {
                        mutate()
                        setTint(tint)
                    }
                    d.invalidateSelf()
                    placeholder.backgroundColor?.let {
                        iconDrawable.fillColor = it.value
                        d.invalidateSelf()
                    }
                    // Unlike the other two kinds, the icon keeps no currentSize field; only its
                    // bounds change.
                    placeholder.size?.let { s ->
                        var packed = toPackedSize(s)
                        if (packed == PackedDefaults.packedMinInt) {
                            packed = iconDrawable.iconSize
                        }
                        d.setBounds(0, 0, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
                        d.invalidateSelf()
                    }
                    d
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // The wrapper type is what clearPlaceholder checks for, so every placeholder must be
            // installed through this wrapper.
            view.foreground = ScaledDrawable(drawable)
        }

        // Fills the activity's injected fields from shared holders and creates each holder on
        // first use. The order matters because both notifiers are built around the same
        // BillboardEvents instance.
        @JvmStatic
        internal fun injectDependencies(activity: FullScreenAdActivity) {
            // The page registry comes from Injector.factory the first time; if the factory is not
            // set yet, this throws UninitializedPropertyAccessException.
            if (SessionHolder.pageRegistry == null) {
                val factory = Injector.factory
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                SessionHolder.pageRegistry = factory.instance as PageRegistry?
            }
            activity.onboardAdsHolder = SessionHolder.pageRegistry
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            // One BillboardEvents instance is shared by the activity's state holder and both
            // notifiers.
            if (ComponentHolder.adCallbacks == null) {
                ComponentHolder.adCallbacks = BillboardEvents()
            }
            activity.stateHolder = ComponentHolder.adCallbacks!!
            // The back-button and orientation notifiers are the same class with different integer
            // arguments, and each is created once and cached in its own holder.
            if (SdkRegistry.backButtonNotifier == null) {
                if (ComponentHolder.adCallbacks == null) {
                    ComponentHolder.adCallbacks = BillboardEvents()
                }
                SdkRegistry.backButtonNotifier = AdStateTracker(ComponentHolder.adCallbacks!!, 1)
            }
            activity.backButtonClickNotifier = SdkRegistry.backButtonNotifier!!
            // The null check on adCallbacks is repeated here so this block still works if that
            // holder was cleared between steps.
            if (NotifierHolder.orientationNotifier == null) {
                if (ComponentHolder.adCallbacks == null) {
                    ComponentHolder.adCallbacks = BillboardEvents()
                }
                NotifierHolder.orientationNotifier = AdStateTracker(ComponentHolder.adCallbacks!!, 2)
            }
            activity.orientationChangeNotifier = NotifierHolder.orientationNotifier!!
        }



















        /**
         * Turns camelCase and space separated words into UPPER_SNAKE_CASE.
         */
        @JvmStatic
        fun toUpperSnakeCase(s: String): String {
            // The first pattern inserts an underscore between any character and the capital that
            // follows it; the second replaces a single space between two characters. For example,
            // "fooBar baz" becomes "foo_Bar baz", then "foo_Bar_baz", then "FOO_BAR_BAZ".
            val pattern = Pattern.compile("(.)(\\p{Upper})")
            val underscored = pattern.matcher(s).replaceAll("\$1_\$2")
            val spacePattern = Pattern.compile("(.) (.)")
            val snakeCase = spacePattern.matcher(underscored).replaceAll("\$1_\$2")
            return snakeCase.uppercase(Locale.ROOT)
        }





        /**
         * Packs width and height into one long (width in the high 32 bits); sizes without an exact
         * value yield [PackedDefaults.packedMinInt].
         */
        @JvmStatic
        fun toPackedSize(a: DimensionSize): Long {
            // An exact size is converted to pixels, and the same value is used for both width and
            // height, so the result is always square.
            if (a is DimensionSize.Exact) {
                val xi = DimensionUtils.toPixels(a.value)
                val yi = DimensionUtils.toPixels(a.value)
                PackedDefaults.zero
                // For example, an exact size that converts to 48 pixels packs to (48 shl 32) or
                // 48, and applyPlaceholder unpacks this as 48 by 48.
                return (xi.toLong() shl 32) or (yi.toLong() and 0xffffffffL)
            }
            // Match-parent, wrap-content and percentage sizes have no fixed pixel value; any other
            // DimensionSize throws NoWhenBranchMatchedException.
            if (!(a == FixedSize.MATCH_CONSTRAINT || a == FixedSize.WRAP_CONTENT || a is DimensionSize.Percentage)) {
                throw NoWhenBranchMatchedException()
            }
            // This sentinel tells applyPlaceholder to use the drawable's own default size.
            return PackedDefaults.packedMinInt
        }

        // Delegates to StringHelpers.buildString with a fixed third argument and returns its
        // result.
        @JvmStatic
        fun formatBuilderString(i: Int, s: String): String {
            return StringHelpers.buildString(i, s, "StringBuilder(capacity).\u2026builderAction).toString()")
        }
    }
}
