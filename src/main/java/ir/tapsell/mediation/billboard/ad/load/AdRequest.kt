/*
 * Groups the request bodies for each ad format; each passes its zone ID to AdRequestBase, and only
 * Banner adds a field, its size. The JsonClass annotations make Moshi use the generated
 * AdRequest_*JsonAdapter classes.
 */
package ir.tapsell.mediation.billboard.ad.load

import banner.BannerSize
import com.squareup.moshi.JsonClass
import request.AdRequestBase

internal class AdRequest {

    /**
     * Specifies an ad request
     */
    @JsonClass(generateAdapter = true)
    class Banner(
        zoneId: String,
        bannerSize: BannerSize
    ) : AdRequestBase(zoneId) {

        /**
         * A plain constructor parameter is not stored, so this property is what the Banner adapter
         * reads when writing.
         */
        val bannerSize: BannerSize = bannerSize
    }

    /**
     * Specifies a native ad request
     */
    @JsonClass(generateAdapter = true)
    class Native(
        zoneId: String
    ) : AdRequestBase(zoneId)

    /**
     * Specifies an interstitial ad request
     */
    @JsonClass(generateAdapter = true)
    class Interstitial(
        zoneId: String
    ) : AdRequestBase(zoneId)

    /**
     * Specifies a rewarded ad request
     */
    @JsonClass(generateAdapter = true)
    class Rewarded(
        zoneId: String
    ) : AdRequestBase(zoneId)

    /**
     * Specifies a PreRoll ad request
     */
    @JsonClass(generateAdapter = true)
    class PreRoll(
        zoneId: String
    ) : AdRequestBase(zoneId)
}
