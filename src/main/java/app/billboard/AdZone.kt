package app.billboard

import app.ads.AdType

class AdZone(
    val id: String,
    val type: AdType,
    val ads: ArrayList<Ad>?,
    val rewardPages: List<Ad>,
    val fallbackPages: List<Ad>?
)
