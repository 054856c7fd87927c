/*
 * Shows a named icon as a billboard element in an ImageView, tinted with tintColor, backed by
 * backgroundColor and, when outlineShape is given, clipped to that outline. Construction registers
 * a DispatchLambda for the adId with the shared event registry, creating the registry first if
 * none exists. layout only raises the view's elevation. attach reports the appearance at once and
 * then passes the view and its appear animations on. hide, detach, show and pause do nothing for
 * this element.
 */
package app.billboard

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import app.click.ClickHandler
import app.common.CommonUtils as Providers
import app.billboard.BillboardEvents as EventStore
import app.billboard.PageRegistry as EventRegistry
import ir.tapsell.mediation.billboard.ad.draw.shape.OutlineSpec
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime as AnimationSpec
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility

class IconAd(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: AnimationSpec,
    disappearTime: AnimationSpec?,
    mandatory: Boolean,
    onClick: ClickHandler,
    appearAnimations: List<Animation>,
    val iconName: String,
    val label: String?,
    val tintColor: Int,
    val backgroundColor: Int,
    val outlineShape: OutlineSpec?,
) : AdViewController(
    type = ElementType.Icon,
    tag = tag,
    adId = adId,
    size = size,
    position = position,
    visibility = visibility,
    appearTime = appearTime,
    disappearTime = disappearTime,
    mandatory = mandatory,
    onClick = onClick,
    animation = appearAnimations,
) {
    var pressed = false

    init {
        // The registry is created once and shared through Providers; observe below needs it to be
        // non-null.
        if (Providers.eventRegistry == null) {
            if (com.google.android.gms.internal.auth.o_2.b == null) {
                com.google.android.gms.internal.auth.o_2.b = EventStore()
            }
            val store = com.google.android.gms.internal.auth.o_2.b!!
            Providers.eventRegistry = EventRegistry(store, 3)
        }
        Providers.eventRegistry!!.observe(adId, DispatchLambda(this, 10))
    }

    override fun createView(context: Context): View = ImageView(context).apply {
        // SRC_ATOP tints only the icon's opaque pixels, so the background color set below stays
        // untinted.
        colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        val drawable = IconResolver.getIconDrawable(context, iconName)
        setImageDrawable(drawable)

        setBackgroundColor(backgroundColor)

        // Without an outline shape, the view keeps its rectangular bounds and is not clipped.
        if (outlineShape != null) {
            outlineProvider = ShapeOutlineProvider(outlineShape, this)
            clipToOutline = true
        }
    }

    override fun layout(context: Context, constraints: androidx.constraintlayout.widget.ConstraintSet) {
        // Returns early when createView has not produced a view yet.
        val view = elementView ?: return

        // Used for elevating the icons on top of other views
        view.elevation = 24f
    }

    override fun attach(context: Context, onAppeared: ActionLambda) {
        // onAppeared runs before the animations and runs even when elementView is null.
        onAppeared()
        elementView?.let {
            ir.tapsell.sdk.T_2.D(it, animation)
        }
    }

    override fun hide() {
    }

    override fun detach() {
    }

    override fun show() {
    }

    override fun pause() {
    }
}
