/*
 * One element of a page as the ad server sends it, under the "type" label that names the
 * subclass. ElementFactory turns each into its element view.
 */
package ir.tapsell.mediation.billboard.network.model

import app.billboard.Alignment
import app.billboard.EllipsizeMode
import app.billboard.ScaleType
import app.callbacks.ColorValue
import app.click.ClickHandler
import com.squareup.moshi.Json
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.OutlineSpec
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick

/**
 * Each subclass restates the nine shared fields with the same defaults. Only tag, size, position,
 * visibility and appearTime must come from the JSON. Page.elements and PauseLayout.elements both
 * hold these models.
 */
sealed class ElementModel {
    /**
     * Other parts of an ad refer to an element by this tag. ElementRelative triggers wait on it,
     * VideoRelative triggers name a video by it, and Click events carry it.
     */
    abstract val tag: String
    /**
     * Both sides are DimensionSize values. For example, Exact(120) by Percentage(0.5) pairs a dp
     * width with a height relative to the page.
     */
    abstract val size: Size
    abstract val position: Position
    /**
     * Visibility has no default, so an element without it cannot be built.
     */
    abstract val visibility: Visibility
    /**
     * Any TriggerTime kind fits here. For example, ElementRelative("intro", END) makes this
     * element appear when the element tagged "intro" reaches END.
     */
    abstract val appearTime: TriggerTime
    /**
     * When this is null, the element has no trigger that hides it.
     */
    abstract val hideTime: TriggerTime?
    abstract val mandatory: Boolean
    /**
     * By default a click runs OnClick.Internal with the NO_ACTION action.
     */
    abstract val onClick: ClickHandler
    /**
     * This is a list, so several animations can apply to one element. An empty list means none.
     */
    abstract val appearAnimations: List<Animation>

    /**
     * Besides the shared fields, a web element needs its kind and a url. Its variant defaults to
     * an empty string.
     */
    data class Webview(
        override val tag: String,
        override val size: Size,
        override val position: Position,
        override val visibility: Visibility,
        override val appearTime: TriggerTime,
        override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false,
        override val onClick: ClickHandler = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val appearAnimations: List<Animation> = emptyList(),
        // The element's own label takes "type", so the web kind has a key of its own.
        @Json(name = "webviewType") val type: Type,
        val url: String,
        val variant: String = "",
    ) : ElementModel() {
        // These are the values read from the "webviewType" key.
        enum class Type { PLAYABLE, INTERACTIVE_AD, INTERACTIVE_ENDCARD, OVERLAY }
    }

    /**
     * Every image-specific field is optional. imageLoader is the Placeholder shown while the image
     * loads, and outline is the shape the view is clipped to.
     */
    data class Image(
        override val tag: String,
        override val size: Size,
        override val position: Position,
        override val visibility: Visibility,
        override val appearTime: TriggerTime,
        override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false,
        override val onClick: ClickHandler = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val appearAnimations: List<Animation> = emptyList(),
        val imageUrl: String? = null,
        val scaleType: ScaleType? = null,
        val outline: OutlineSpec? = null,
        val imageLoader: Placeholder? = null,
    ) : ElementModel()

    /**
     * All text and style fields are optional except gravity, which defaults to Alignment.CENTER.
     * textSize is a DimensionSize, like the element's own size.
     */
    data class Button(
        override val tag: String,
        override val size: Size,
        override val position: Position,
        override val visibility: Visibility,
        override val appearTime: TriggerTime,
        override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false,
        override val onClick: ClickHandler = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val appearAnimations: List<Animation> = emptyList(),
        val text: String? = null,
        val backgroundColor: ColorValue? = null,
        val fontName: String? = null,
        val textSize: DimensionSize? = null,
        val gravity: Alignment = Alignment.CENTER,
        val maxLines: Int? = null,
        val textColor: ColorValue? = null,
        val singleLine: Boolean? = null,
        val ellipsize: EllipsizeMode? = null,
        val outline: OutlineSpec? = null,
    ) : ElementModel()

    /**
     * A video carries mediaSize with a resize mode for each orientation, in addition to the shared
     * size. Its tag is what VideoRelative triggers name. Controls are hidden by default, and the
     * shutter is not kept on render unless the JSON asks for it.
     */
    data class Video(
        override val tag: String,
        override val size: Size,
        override val position: Position,
        override val visibility: Visibility,
        override val appearTime: TriggerTime,
        override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false,
        override val onClick: ClickHandler = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val appearAnimations: List<Animation> = emptyList(),
        val mediaSize: MediaSize,
        val url: String,
        val overlay: Placeholder? = null,
        val shutterColor: ColorValue? = null,
        val keepShutterOnRender: Boolean = false,
        val showControls: Boolean = false,
    ) : ElementModel()

    /**
     * Only iconName is required here. The clip shape of this kind is read as outlineShape, not
     * outline as in Image, Button and Rectangle.
     */
    data class Icon(
        override val tag: String,
        override val size: Size,
        override val position: Position,
        override val visibility: Visibility,
        override val appearTime: TriggerTime,
        override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false,
        override val onClick: ClickHandler = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val appearAnimations: List<Animation> = emptyList(),
        val iconName: String,
        val label: String? = null,
        val tintColor: ColorValue? = null,
        val backgroundColor: ColorValue? = null,
        val outlineShape: OutlineSpec? = null,
    ) : ElementModel()

    /**
     * A rectangle adds only an optional background colour and outline to the shared fields.
     */
    data class Rectangle(
        override val tag: String,
        override val size: Size,
        override val position: Position,
        override val visibility: Visibility,
        override val appearTime: TriggerTime,
        override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false,
        override val onClick: ClickHandler = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val appearAnimations: List<Animation> = emptyList(),
        val backgroundColor: ColorValue? = null,
        val outline: OutlineSpec? = null,
    ) : ElementModel()

    /**
     * By default a progress element is horizontal and not indeterminate. fill stays null unless
     * the JSON gives it.
     */
    data class Progress(
        override val tag: String,
        override val size: Size,
        override val position: Position,
        override val visibility: Visibility,
        override val appearTime: TriggerTime,
        override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false,
        override val onClick: ClickHandler = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val appearAnimations: List<Animation> = emptyList(),
        val progressColor: ColorValue? = null,
        val trackColor: ColorValue? = null,
        val indeterminate: Boolean = false,
        val horizontal: Boolean = true,
        val fill: Boolean? = null,
    ) : ElementModel()

    /**
     * This kind has no fields beyond the shared ones.
     */
    data class DeviceBackButton(
        override val tag: String,
        override val size: Size,
        override val position: Position,
        override val visibility: Visibility,
        override val appearTime: TriggerTime,
        override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false,
        override val onClick: ClickHandler = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val appearAnimations: List<Animation> = emptyList(),
    ) : ElementModel()
}
