/*
 * One ad as the ad server sends it for a zone: its pages in order, the tags of the pages that earn
 * the reward, fallback pages and the callback URLs.
 */
package ir.tapsell.mediation.billboard.network.model

import app.callbacks.ColorValue
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

data class AdResponseModel(
    val zoneId: String,
    val pages: List<Page>,
    val rewardPages: List<String> = emptyList(),
    val fallbackPages: List<Page>? = null,
    val callbacks: List<Callback> = emptyList(),
) {
    /** [position] is the page's background colour. */
    data class Page(
        val tag: String,
        val elements: List<ElementModel>,
        val position: ColorValue,
        val appearAnimation: Animation? = null,
        val pauseLayout: PauseLayout? = null,
        val disappearAnimation: Animation? = null,
    )

    data class PauseLayout(
        val appearTime: List<TriggerTime>,
        val dismissTime: List<TriggerTime>,
        val windowDimLevel: Float,
        val elements: List<ElementModel>,
    )
}
