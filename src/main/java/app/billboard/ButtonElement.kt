/*
 * Builds the button element of a billboard. createView styles a Button from the constructor
 * settings (colors, font, gravity, line count, ellipsize, padding, text size and outline) and
 * subscribes it to a per-ad event bus held by a shared progress notifier. That notifier is created
 * on the first construction and kept in static fields, so all buttons share it and its observers
 * map. attach runs the given block before it starts the appear animation, and the remaining
 * lifecycle methods do nothing.
 */
package app.billboard

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintSet
import app.click.ClickHandler
import app.common.AdHolder
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize as Dimension
import app.signal.SignalSubject as SessionEventBus
import ir.tapsell.mediation.billboard.ad.draw.shape.OutlineSpec
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import app.logging.AppLog
import app.billboard.BillboardEvents as AdCallbacks
import app.billboard.ShapeOutlineProvider as ClipOutlineProvider
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.sdk.SdkGlobals

internal class ButtonElement(
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    tag: String,
    appearTime: TriggerTime,
    hideTime: TriggerTime?,
    mandatory: Boolean,
    onClick: ClickHandler,
    appearAnimations: List<Animation>,
    val text: String?,
    private val textColor: Int,
    private val fontName: String?,
    private val textSize: Dimension?,
    private val gravityProvider: Alignment,
    private val maxLines: Int,
    private val backgroundColor: Int,
    private val compactPadding: Boolean,
    private val ellipsize: EllipsizeMode?,
    private val outline: OutlineSpec?
) : BillboardElement(
    ElementType.Button,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    hideTime,
    mandatory,
    onClick,
    appearAnimations
) {
    /**
     * Assigned only in init from the shared static slot, so every button refers to the same
     * tracker.
     */
    private val progressNotifier: AdStateTracker

    init {
        // The progress notifier is shared and created on first use.
        if (android.support.v4.media.session.b_2.b == null) {
            if (com.google.android.gms.internal.auth.o_2.b == null) {
                com.google.android.gms.internal.auth.o_2.b = AdCallbacks()
            }
            android.support.v4.media.session.b_2.b =
                AdStateTracker(com.google.android.gms.internal.auth.o_2.b!!, 0)
        }
        progressNotifier = android.support.v4.media.session.b_2.b!!
    }

    override fun detach() {
    }

    override fun attach(
        context: Context,
        block: ActionLambda
    ) {
        block.invoke()
        elementView?.let { SdkGlobals.animate(it, animation) }
    }

    override fun layout(context: Context, params: ConstraintSet) {
    }

    override fun createView(context: Context): View = Button(context).apply {
        setTextColor(textColor)
        setBackgroundColor(backgroundColor)
        // Falls back to the bundled default font when the named asset is missing.
        typeface = try {
            // A fontName of "x" loads "fonts/x.ttf", and null loads the bundled default.
            // createFromAsset throws when the asset is missing, which sends control to the catch.
            Typeface.createFromAsset(context.assets, "fonts/" + (fontName ?: "vazir_regular") + ".ttf")
        } catch (e: Exception) {
            AppLog.error(
                "Billboard",
                "Utils",
                "Could not find a font asset with the provided name",
                "Name" to fontName
            )
            // This second load is not guarded, so if the default font were missing the exception
            // would leave createView.
            Typeface.createFromAsset(context.assets, "fonts/vazir_regular.ttf")
        }
        gravity = gravityProvider.toGravity
        this.maxLines = this@ButtonElement.maxLines
        // The arguments are an extra of 1 pixel and a multiplier of 0.75: a normal 20 px line
        // becomes 16 px.
        setLineSpacing(1f, 0.75f)
        this@ButtonElement.ellipsize?.let { this.ellipsize = it.truncateAt }
        // Both minWidth and minimumWidth are cleared because TextView and View keep separate
        // minimums. Without both, the button could not shrink to its text.
        if (compactPadding) {
            includeFontPadding = false
            minWidth = 0
            minHeight = 0
            minimumWidth = 0
            minimumHeight = 0
            setPadding(0, 0, 0, 0)
        }
        val sizeSpec = this@ButtonElement.textSize
        // Only an exact size is applied, in sp units. Other size kinds keep the Button's default
        // text size.
        if (sizeSpec is Dimension.Exact) {
            setTextSize(sizeSpec.value.toFloat())
        }
        outline?.let {
            outlineProvider = ClipOutlineProvider(it, this)
            clipToOutline = true
        }
        // Text that contains "%s" is not set here. A null text is set as null, which leaves the
        // button empty.
        if (this@ButtonElement.text?.contains("%s") != true) {
            this.text = this@ButtonElement.text
        }
        val notifier = progressNotifier
        val listener = DispatchLambda(this@ButtonElement, 4)
        val adKey = adId
        // getOrPut creates one bus per adId on first use, so every button of the same ad
        // subscribes to the same bus.
        val bus = notifier.observers.getOrPut(adKey) { SessionEventBus() } as SessionEventBus
        AdHolder.subscribe(bus, listener)
    }

    override fun hide() {
    }

    override fun show() {
    }

    override fun pause() {
    }
}
