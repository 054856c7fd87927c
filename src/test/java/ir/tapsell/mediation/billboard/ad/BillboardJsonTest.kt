/*
 * Round-trips billboard model classes through the SDK's Moshi instance. A banner request writes
 * its size enum by name and reads it back. A callback report reads its ad id from suggestionId and
 * has no message. A failure callback writes every field under its own name.
 */
package ir.tapsell.mediation.billboard.ad

import banner.BannerSize
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.core.moshi.MoshiProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillboardJsonTest {
    private val moshi = MoshiProvider().moshi

    @Test
    fun bannerRequestRoundTripsThroughItsAdapter() {
        val adapter = moshi.adapter(AdRequest.Banner::class.java)
        val json = adapter.toJson(AdRequest.Banner("z1", BannerSize.BANNER_320_50))
        // The enum is written by its constant name.
        assertEquals("""{"zoneId":"z1","bannerSize":"BANNER_320_50"}""", json)
        assertEquals(BannerSize.BANNER_320_50, adapter.fromJson(json)!!.bannerSize)
    }

    @Test
    fun callbackReportReadsAdIdFromSuggestionIdAndDefaultsMessage() {
        val report = moshi.adapter(UrlCallbackReport::class.java)
            .fromJson("""{"suggestionId":"ad1","tag":"t","success":true}""")
        // The fourth argument is the message, left null when the JSON has none.
        assertEquals(UrlCallbackReport("ad1", "t", true, null), report)
    }

    @Test
    fun callbackWritesEveryFieldUnderItsName() {
        // Arguments in order are tag, url, tryCount, successReport and failureReport, as the
        // expected JSON shows.
        val json = moshi.adapter(Callback.Failure::class.java)
            .toJson(Callback.Failure("t", "http://localhost/cb", 3, true, false))
        assertEquals(
            """{"tag":"t","url":"http://localhost/cb","tryCount":3,"successReport":true,"failureReport":false}""",
            json
        )
    }
}
