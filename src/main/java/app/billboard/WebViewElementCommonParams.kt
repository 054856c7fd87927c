/*
 * Groups the ten settings that every billboard element shares into one value for a web view
 * element. As a data class, equality and copy cover all ten fields.
 */
package app.billboard

import app.click.ClickHandler
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime as AnimationSpec
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility

data class WebViewElementCommonParams(
    val adId: String,
    val tag: String,
    val appearTime: AnimationSpec,
    val hideTime: AnimationSpec?,
    val mandatory: Boolean,
    val onClick: ClickHandler,
    val size: Size,
    val position: Position,
    val visibility: Visibility,
    val appearAnimations: List<Animation>
)
