/*
 * Checks the SDK's Moshi setup with JsonTypeConfigurer added. Waterfalls and zone configs are read
 * by their jsonType labels, and durations come from milliseconds unless a unit annotation says
 * otherwise. Reports keep their type and state labels through a round trip, and missing report
 * fields take defaults. Unknown labels or missing required data throw JsonDataException. One
 * clicked report serves both the single and the list adapter tests.
 */
package ir.tapsell.mediation.core.moshi

import adnetwork.state.DefaultCompletionCallback
import adnetwork.state.JsonTypeConfigurer
import adnetwork.state.NetworkConnectionType
import app.billboard.JsonAdapterSupplier
import app.consent.ConsentStatus
import app.formats.AdFormat
import app.formats.RewardedFormat
import app.json.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.core.utils.common.Minutes
import ir.tapsell.mediation.network.model.AdNetworksConfigResponse
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.network.model.RawAdNetworkConfig
import ir.tapsell.mediation.network.model.RawAdNetworkAdConfig
import ir.tapsell.mediation.network.model.WaterfallResponse
import ir.tapsell.mediation.report.Report
import ir.tapsell.mediation.time.DeviceTimeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SdkMoshiTest {
    private val provider = MoshiProvider().apply { addConfigurer(JsonTypeConfigurer) }

    /**
     * Durations here are in milliseconds, the unit plain numbers are read in.
     */
    private fun ms(value: Long) = Duration(value, TimeUnit.MILLISECONDS)

    private val timeInfo = DeviceTimeInfo(ms(10), null, 12L, "Asia/Tehran", true, null)
    private val privacy = PrivacySettings(ConsentStatus.PERSONAL, true, "store")

    @Test
    fun readsWaterfallWithItsLabelledConfigs() {
        // Three items with different jsonType labels; the third carries the options label
        // NEW_FORMAT, which no format matches.
        val waterfall = provider.adapter<WaterfallResponse>().fromJson(
            """{"adType":"REWARDED","id":"w1","items":[
              {"jsonType":"REWARDED","adNetwork":"Tapsell","zoneId":"z1","gapTime":5000,"timeout":3000,"options":{"jsonType":"REWARDED"}},
              {"jsonType":"NATIVE","adNetwork":"Legacy","zoneId":"z2","gapTime":0,"timeout":1000,"options":{"jsonType":"NATIVE"},"nativeVideoOnly":true},
              {"jsonType":"BANNER","adNetwork":"Other","zoneId":"z3","gapTime":0,"timeout":1000,"options":{"jsonType":"NEW_FORMAT","size":1}}]}"""
        )!!
        assertEquals("w1", waterfall.id)
        assertEquals(ads.AdType.REWARDED, waterfall.adType())
        // items() keeps the JSON order, so it destructures into the three configs.
        val (rewarded, native, banner) = waterfall.items()
        // gapTime 5000 and timeout 3000 become millisecond Durations, and options labelled
        // REWARDED become RewardedFormat.
        assertEquals(RawAdNetworkAdConfig.Rewarded("Tapsell", "z1", ms(5000), ms(3000), RewardedFormat), rewarded)
        assertTrue((native as RawAdNetworkAdConfig.Native).nativeVideoOnly)
        // An unknown format label falls back to the value that carries no options.
        assertSame(DefaultCompletionCallback.INSTANCE, banner.options)
    }

    @Test
    fun zoneConfigsKeepTheirSharedFields() {
        val adapter = provider.adapter<AdNetworkAdConfig>()
        val native = adapter.fromJson(
            """{"jsonType":"NATIVE","adNetwork":"Tapsell","zoneId":"z1","gapTime":1,"timeout":2,"options":{"jsonType":"NATIVE"}}"""
        ) as AdNetworkAdConfig.Native
        // nativeVideoOnly is absent from this JSON and reads as false; the adNetwork string
        // becomes an AdNetworkName, and timeout 2 becomes ms(2).
        assertEquals(listOf(AdNetworkName.Tapsell, "z1", ms(2), false), listOf(native.adNetwork, native.zoneId, native.timeout, native.nativeVideoOnly))
        val appOpen = AdNetworkAdConfig.AppOpen(AdNetworkName.Legacy, "z2", ms(0), ms(5), AdFormat.APP_OPEN)
        // An AppOpen config written and read back keeps its fields, with AdFormat.APP_OPEN as
        // options.
        val read = adapter.fromJson(adapter.toJson(appOpen)) as AdNetworkAdConfig.AppOpen
        assertEquals(listOf(AdNetworkName.Legacy, "z2", ms(5), AdFormat.APP_OPEN), listOf(read.adNetwork, read.zoneId, read.timeout, read.options))
    }

    @Test(expected = JsonDataException::class)
    fun unknownWaterfallLabelIsRefused() {
        // APP_OPEN is not an accepted waterfall adType, so reading fails even with an empty item
        // list.
        provider.adapter<WaterfallResponse>().fromJson("""{"adType":"APP_OPEN","id":"w1","items":[]}""")
    }

    /**
     * Shared fixture: a clicked impression report built with the time info and privacy settings
     * above.
     */
    private val clicked: Report = Report.Impression.Clicked(
        ms(250), ms(1000), NetworkConnectionType.Wifi, AdNetworkName.Tapsell, privacy, timeInfo,
        "r1", "w1", "z1", "c1", null, "id1",
    )

    @Test
    fun impressionReportKeepsBothLabelsOnTheWayBack() {
        val adapter = provider.adapter<Report>()
        val json = adapter.toJson(clicked)
        // Type and state labels come first in the written JSON; the JSON itself is the failure
        // message.
        assertTrue(json, json.startsWith("""{"type":"IMPRESSION","state":"CLICKED","""))
        assertEquals(clicked, adapter.fromJson(json))
    }

    @Test
    fun supplierGivesTheReportListAdapter() {
        @Suppress("UNCHECKED_CAST")
        val adapter = JsonAdapterSupplier(provider, 3).invoke() as JsonAdapter<List<Report>>
        assertEquals(listOf(clicked), adapter.fromJson(adapter.toJson(listOf(clicked))))
    }

    @Test
    fun revenueReportTakesDefaultsForWhatIsMissing() {
        // Leaves out adNetwork, the privacy settings and the id, to see their defaults.
        val revenue = provider.adapter<Report>().fromJson(
            """{"type":"REVENUE","requestId":"r1","zoneId":"z1","configId":"c1","connection":"Mobile",
              "requestResponseLatency":40,"deviceTimeInfo":{"time":10,"timezone":"UTC"},
              "waterfallId":"w1","revenue":{"value":0.5,"currency":"USD"}}"""
        ) as Report.Revenue
        assertEquals(AdRevenue(0.5, "USD"), revenue.revenue)
        assertEquals(null, revenue.adNetwork)
        assertEquals(ConsentStatus.UNKNOWN, revenue.privacySettings.userConsentStatus)
        // An id of 36 characters, the length of a UUID string, is filled in although the JSON has
        // none.
        assertEquals(36, revenue.id.length)
    }

    @Test
    fun enabledNetworksNeedTheirList() {
        val adapter = provider.adapter<AdNetworksConfigResponse>()
        // The JSON key adNets fills adNetworks, and without that key reading throws.
        val networks = adapter.fromJson("""{"adNets":[{"name":"Tapsell","appId":"a1"}]}""")!!.adNetworks
        assertEquals(RawAdNetworkConfig("Tapsell", "a1"), networks.single())
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"other":1}""") }
    }

    @Test
    fun durationUnitComesFromTheAnnotation() {
        // The Minutes qualifier makes 5 read as 5 minutes, which is 300,000 ms.
        val minutes = provider.moshi.adapter<Duration>(Duration::class.java, setOf(Minutes()))
        assertEquals(ms(5 * 60_000), minutes.fromJson("5"))
        // Writing truncates toward zero in the annotated unit.
        assertEquals("1", minutes.toJson(Duration(90, TimeUnit.SECONDS)))
        // Without the qualifier the unit is milliseconds.
        assertEquals("7", provider.adapter<Duration>().toJson(ms(7)))
    }
}
