/*
 * Bundles everything for one ad zone: its id, ad type, pages, reward page names, optional fallback
 * pages and callbacks, all fixed at construction.
 */
package app.billboard

import ads.AdType
import app.billboard.BillboardPage as Ad
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.network.model.AdResponseModel

class AdZone(
    val zoneId: String,
    val type: AdType,
    val pages: List<Ad>,
    val rewardPages: List<String>,
    val fallbackPages: List<AdResponseModel.Page>?,
    val callbacks: List<Callback>
)
