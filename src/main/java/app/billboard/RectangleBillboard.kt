/*
 * A Rectangle-type billboard element whose only real work is creating its view: a FrameLayout
 * filled with a fixed background colour and, when an outline is given, clipped to that outline.
 * All other state passes unchanged to AdViewController. Layout, detach, show, pause and hide leave
 * the view as it is.
 */
package app.billboard

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.ad.draw.shape.OutlineSpec
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime as AnimationSpec
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import app.click.ClickHandler
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.sdk.applyAnimation
import app.billboard.ShapeOutlineProvider as ClipOutlineProvider

internal class RectangleBillboard(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: AnimationSpec,
    disappearanceAnimation: AnimationSpec?,
    mandatory: Boolean,
    onClick: ClickHandler,
    appearAnimations: List<Animation>,
    private val backgroundColor: Int,
    private val outline: OutlineSpec?
) : AdViewController(
    BillboardType.Rectangle,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    disappearanceAnimation,
    mandatory,
    onClick,
    appearAnimations
) {

    override fun layout(
        context: Context,
        constraints: androidx.constraintlayout.widget.ConstraintSet
    ) {
        // Do nothing
    }

    override fun detach() {
        // Do nothing
    }

    /**
     * Runs onAttached first so the caller's attachment work is done, then starts the element
     * animation on the created view; when elementView is null the safe call applies no animation.
     */
    override fun attach(context: Context, onAttached: ActionLambda) {
        onAttached()
        elementView?.applyAnimation(animation)
    }

    override fun createView(context: Context): View {
        val view = FrameLayout(context).apply {
            setBackgroundColor(backgroundColor)
        }
        outline?.let {
            view.outlineProvider = ClipOutlineProvider(it, view)
            view.clipToOutline = true
        }
        return view
    }

    override fun show() {
        // Do nothing
    }

    override fun pause() {
        // Do nothing
    }

    override fun hide() {
        // Do nothing
    }
}
