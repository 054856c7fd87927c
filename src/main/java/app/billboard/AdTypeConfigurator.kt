/*
 * Does one of two jobs, chosen by mode. Mode 0 takes a JsonModuleBuilder and registers a factory
 * for each polymorphic billboard model, keyed on the JSON "type" field and mapping each label to a
 * class or a fixed object. Any other mode wraps a String in backticks. CONFIGURE_TYPES and
 * QUOTE_NAME are the shared instances for the two modes.
 */
package app.billboard

import ads.AdType
import app.click.ClickHandler
import request.AdRequestBase
import ir.tapsell.mediation.billboard.ad.draw.shape.OutlineSpec
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Fraction as PlaybackFraction
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition
import app.serialization.JsonModuleBuilder
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.ElementModel
import kotlin.jvm.internal.Lambda

/**
 * Mode 0 registers the polymorphic adapters of billboard models; other modes quote a name.
 */
class AdTypeConfigurator(arity: Int, private val mode: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    companion object {
        /**
         * Returns Unit; its effect is the set of factories it adds to the builder.
         */
        val CONFIGURE_TYPES = AdTypeConfigurator(1, 0)
        /**
         * For example, invoking it with ad-1 returns `ad-1`.
         */
        val QUOTE_NAME = AdTypeConfigurator(1, 1)
    }

    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                // Throws ClassCastException unless value is a JsonModuleBuilder.
                val moduleBuilder = value as JsonModuleBuilder
                // Ad request labels are the AdType enum names, so renaming an enum constant
                // changes which JSON type values are accepted.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(AdRequestBase::class.java, "type").apply {
                        registerSubtype(AdRequest.Rewarded::class.java, AdType.REWARDED.name)
                        registerSubtype(AdRequest.Interstitial::class.java, AdType.INTERSTITIAL.name)
                        registerSubtype(AdRequest.Banner::class.java, AdType.BANNER.name)
                        registerSubtype(AdRequest.Native::class.java, AdType.NATIVE.name)
                        registerSubtype(AdRequest.PreRoll::class.java, AdType.PRE_ROLL.name)
                    },
                )

                // Mixes subtypes with labels bound to fixed FixedDimension objects, WRAP_CONTENT
                // and MATCH_CONSTRAINT.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(DimensionSize::class.java, "type").apply {
                        registerSubtype(DimensionSize.Percentage::class.java, "PERCENTAGE")
                        registerSubtype(DimensionSize.Exact::class.java, "EXACT")

                        registerValue("WRAP_CONTENT", FixedSize.WRAP_CONTENT)
                        registerValue("MATCH_CONSTRAINT", FixedSize.MATCH_CONSTRAINT)
                    },
                )

                // START and COMPLETE map to classes, while QUARTER, HALF and THREE_QUARTER map to
                // PlaybackFraction values.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(PlaybackPosition::class.java, "type").apply {
                        registerSubtype(TriggerTime.VideoRelative.PlaybackPosition.Start::class.java, "START")
                        registerValue("QUARTER", PlaybackFraction.QUARTER)
                        registerValue("HALF", PlaybackFraction.HALF)
                        registerValue("THREE_QUARTER", PlaybackFraction.THREE_QUARTER)
                        registerSubtype(TriggerTime.VideoRelative.PlaybackPosition.Complete::class.java, "COMPLETE")
                    },
                )

                // Trigger times can be exact, relative to video playback, or relative to another
                // element.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(TriggerTime::class.java, "type").apply {
                        registerSubtype(TriggerTime.Exact::class.java, "EXACT")
                        registerSubtype(TriggerTime.VideoRelative::class.java, "VIDEO_PLAYBACK_RELATIVE")
                        registerSubtype(TriggerTime.ElementRelative::class.java, "ELEMENT_RELATIVE")
                    },
                )

                // These labels are mixed case, unlike most others here, and Circle maps to the
                // CircleShape object rather than a class.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(OutlineSpec::class.java, "type").apply {
                        registerSubtype(Shape.Rounded::class.java, "Rounded")
                        registerValue("Circle", CircleOutline.instance)
                        registerSubtype(Shape.AllRounded::class.java, "AllRounded")
                    },
                )

                // Placeholder styles are CIRCULAR, DOTS and ICON.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(Placeholder::class.java, "type").apply {
                        registerSubtype(Placeholder.Circular::class.java, "CIRCULAR")
                        registerSubtype(Placeholder.Dots::class.java, "DOTS")
                        registerSubtype(Placeholder.Icon::class.java, "ICON")
                    },
                )

                // Each animation kind has its own subtype label.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(Animation::class.java, "type").apply {
                        registerSubtype(Animation.Rotation::class.java, "ROTATION")
                        registerSubtype(Animation.Scale::class.java, "SCALE")
                        registerSubtype(Animation.Translation::class.java, "TRANSLATION")
                        registerSubtype(Animation.Fade::class.java, "FADE")
                    },
                )

                // Click actions are either INTERNAL or EXTERNAL.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(ClickHandler::class.java, "type").apply {
                        registerSubtype(OnClick.Internal::class.java, "INTERNAL")
                        registerSubtype(OnClick.External::class.java, "EXTERNAL")
                    },
                )

                // Element labels match the ElementModel subclass names exactly, including their
                // capitalisation.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(ElementModel::class.java, "type").apply {
                        registerSubtype(ElementModel.Webview::class.java, "Webview")
                        registerSubtype(ElementModel.Image::class.java, "Image")
                        registerSubtype(ElementModel.Button::class.java, "Button")
                        registerSubtype(ElementModel.DeviceBackButton::class.java, "DeviceBackButton")
                        registerSubtype(ElementModel.Video::class.java, "Video")
                        registerSubtype(ElementModel.Icon::class.java, "Icon")
                        registerSubtype(ElementModel.Rectangle::class.java, "Rectangle")
                        registerSubtype(ElementModel.Progress::class.java, "Progress")
                    },
                )

                // Events and callbacks share the labels IMPRESSION, FAILURE, CLOSURE and CLICK;
                // only the callback factory below also accepts CUSTOM.
                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(Event::class.java, "type").apply {
                        registerSubtype(Event.Impression::class.java, "IMPRESSION")
                        registerSubtype(Event.Failure::class.java, "FAILURE")
                        registerSubtype(Event.Closure::class.java, "CLOSURE")
                        registerSubtype(Event.Click::class.java, "CLICK")
                    },
                )

                moduleBuilder.add(
                    android.support.v4.media.session.b_2.G(Callback::class.java, "type").apply {
                        registerSubtype(Callback.Impression::class.java, "IMPRESSION")
                        registerSubtype(Callback.Failure::class.java, "FAILURE")
                        registerSubtype(Callback.Closure::class.java, "CLOSURE")
                        registerSubtype(Callback.Click::class.java, "CLICK")
                        registerSubtype(Callback.Custom::class.java, "CUSTOM")
                    },
                )
                // The colour adapter factory is added to the same builder after all the
                // polymorphic factories.
                moduleBuilder.add(ColorAdapterFactory())
                return Unit
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
