/*
 * Converts parsed ad response models into billboard elements and gathers them into an ad zone made
 * of pages. buildAdResponse walks each page and its optional pause layout, and it hands every
 * element model to createElement. createElement picks the element class by the model's subtype and
 * fills in defaults for missing colors and text options. Every element is built with the zone id
 * as its ad id, so all elements of one zone share a single id.
 */
package app.billboard

import android.graphics.Color
import ads.AdType
import app.billboard.BillboardPage as Ad
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.billboard.network.model.ElementModel
import ir.tapsell.mediation.billboard.network.model.ElementModel.Webview

/**
 * Holds no state, so both functions depend only on their arguments.
 */
internal object ElementFactory {
    /**
     * Both when blocks are expressions with no else branch, so a new ElementModel subtype or
     * Webview type will not compile until it gets a branch here. Missing optional fields fall back
     * to fixed defaults. Images scale with FIT_XY. Buttons get a white background and black text,
     * with no line limit through Int.MAX_VALUE and singleLine off. Video shutters are transparent.
     * Icons get a black tint on a transparent background, and rectangles a transparent background.
     * Progress bars are black on a white track.
     */
    fun createElement(adId: String, model: ElementModel): BillboardElement = when (model) {
        is ElementModel.Webview -> {
            // The common web view parameters are built once and shared by whichever web element
            // class the type below selects.
            val params = WebViewElementCommonParams(
                adId = adId,
                tag = model.tag,
                appearTime = model.appearTime,
                hideTime = model.hideTime,
                mandatory = model.mandatory,
                onClick = model.onClick,
                size = model.size,
                position = model.position,
                visibility = model.visibility,
                appearAnimations = model.appearAnimations
            )
            when (model.type) {
                Webview.Type.PLAYABLE -> PlayablePage(params, model.url)
                // Interactive ads and interactive end cards get the same WebAdView setup, with 1
                // as the last argument.
                Webview.Type.INTERACTIVE_AD,
                Webview.Type.INTERACTIVE_ENDCARD -> WebAdView(params, model.url, model.variant, 1)

                // Overlays differ from the interactive types only by passing 0 as the last
                // WebAdView argument.
                Webview.Type.OVERLAY -> WebAdView(params, model.url, model.variant, 0)
            }
        }

        is ElementModel.Image -> ImageElement(
            tag = model.tag,
            adId = adId,
            size = model.size,
            position = model.position,
            visibility = model.visibility,
            appearTime = model.appearTime,
            hideTime = model.hideTime,
            mandatory = model.mandatory,
            onClick = model.onClick,
            appearAnimations = model.appearAnimations,
            imageUrl = model.imageUrl,
            contentScale = model.scaleType ?: ScaleType.FIT_XY,
            outline = model.outline,
            border = model.imageLoader
        )

        is ElementModel.Button -> ButtonElement(
            adId = adId,
            size = model.size,
            position = model.position,
            visibility = model.visibility,
            tag = model.tag,
            appearTime = model.appearTime,
            hideTime = model.hideTime,
            mandatory = model.mandatory,
            onClick = model.onClick,
            appearAnimations = model.appearAnimations,
            text = model.text,
            backgroundColor = model.backgroundColor?.value ?: Color.WHITE,
            fontName = model.fontName,
            textSize = model.textSize,
            gravityProvider = model.gravity,
            maxLines = model.maxLines ?: Int.MAX_VALUE,
            textColor = model.textColor?.value ?: Color.BLACK,
            compactPadding = model.singleLine ?: false,
            ellipsize = model.ellipsize,
            outline = model.outline
        )

        is ElementModel.Video -> VideoBillboardAd(
            tag = model.tag,
            adId = adId,
            position = model.position,
            appearTime = model.appearTime,
            visibility = model.visibility,
            disappearTime = model.hideTime,
            mandatory = model.mandatory,
            onClick = model.onClick,
            appearAnimations = model.appearAnimations,
            mediaSize = model.mediaSize,
            url = model.url,
            placeholder = model.overlay,
            shutterBackgroundColor = model.shutterColor?.value ?: Color.TRANSPARENT,
            keepShutterOnVideoRender = model.keepShutterOnRender,
            keepContentOnPlayerReset = model.showControls
        )

        is ElementModel.Icon -> IconAd(
            tag = model.tag,
            adId = adId,
            size = model.size,
            position = model.position,
            visibility = model.visibility,
            appearTime = model.appearTime,
            disappearTime = model.hideTime,
            mandatory = model.mandatory,
            onClick = model.onClick,
            appearAnimations = model.appearAnimations,
            iconName = model.iconName,
            label = model.label,
            tintColor = model.tintColor?.value ?: Color.BLACK,
            backgroundColor = model.backgroundColor?.value ?: Color.TRANSPARENT,
            outlineShape = model.outlineShape
        )

        is ElementModel.Rectangle -> RectangleBillboard(
            adId = adId,
            size = model.size,
            position = model.position,
            visibility = model.visibility,
            tag = model.tag,
            appearTime = model.appearTime,
            disappearanceAnimation = model.hideTime,
            mandatory = model.mandatory,
            onClick = model.onClick,
            appearAnimations = model.appearAnimations,
            backgroundColor = model.backgroundColor?.value ?: Color.TRANSPARENT,
            outline = model.outline
        )

        is ElementModel.Progress -> ProgressAdView(
            tag = model.tag,
            adId = adId,
            size = model.size,
            position = model.position,
            visibility = model.visibility,
            appearTime = model.appearTime,
            positionTransition = model.hideTime,
            mandatory = model.mandatory,
            onClick = model.onClick,
            progressColor = model.progressColor?.value ?: Color.BLACK,
            trackColor = model.trackColor?.value ?: Color.WHITE,
            indeterminate = model.indeterminate,
            horizontal = model.horizontal,
            fill = model.fill == true
        )

        is ElementModel.DeviceBackButton -> BackButtonBillboard(
            adId = adId,
            size = model.size,
            position = model.position,
            visibility = model.visibility,
            tag = model.tag,
            appearTime = model.appearTime,
            disappearTime = model.hideTime,
            mandatory = model.mandatory,
            onClick = model.onClick
        )
    }

    /**
     * Pages are mapped in their given order. Each page keeps its own tag as its id, but its
     * elements are built with the zone id, and so are its pause layout elements.
     */
    fun buildAdResponse(model: AdResponseModel, type: AdType): AdZone {
        // The zone id is read once and reused as the zone's adId, as each page's adZoneId and as
        // every element's ad id.
        val zoneId = model.zoneId
        // A page without a pause layout keeps a null one, while pause elements are copied into a
        // new ArrayList. Missing fallback pages become an empty list, reward pages pass through
        // unchanged, and a page's position is taken from its value.
        return AdZone(
            zoneId = model.zoneId,
            type = type,
            pages = model.pages.map { page ->
                Ad(
                    adId = page.tag,
                    adZoneId = zoneId,
                    elements = page.elements.map { element -> createElement(zoneId, element) },
                    position = page.position.value,
                    appearAnimation = page.appearAnimation,
                    pauseLayout = page.pauseLayout?.let { pauseLayout ->
                        PauseLayout(
                            appearTime = pauseLayout.appearTime,
                            dismissTime = pauseLayout.dismissTime,
                            windowDimLevel = pauseLayout.windowDimLevel,
                            elements = ArrayList(pauseLayout.elements.map { createElement(zoneId, it) })
                        )
                    },
                    disappearAnimation = page.disappearAnimation
                )
            },
            rewardPages = model.rewardPages,
            fallbackPages = model.fallbackPages ?: emptyList(),
            callbacks = model.callbacks
        )
    }
}
