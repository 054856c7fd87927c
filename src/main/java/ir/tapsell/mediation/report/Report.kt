/*
 * The reports the SDK queues and sends: one per fill or refill of a request, one per impression
 * event (on "state") and one per revenue, told apart on "type". Each carries the request it
 * belongs to, the device time facts, the consent in force, its creation time and its own id.
 */
package ir.tapsell.mediation.report

import adnetwork.state.FillResult
import adnetwork.state.NetworkConnectionType
import ads.AdType
import app.completion.AdCompletionStatus
import app.consent.ConsentStatus
import app.json.Duration
import app.json.RandomIds
import com.google.android.gms.internal.auth.j
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.time.DeviceTimeInfo

/**
 * Every concrete report sets the eleven shared fields below; the sealed hierarchy lets a when over
 * Report cover Fill, Refill, Revenue and the six Impression variants without an else branch.
 */
sealed class Report {
    abstract val requestId: String
    abstract val zoneId: String
    abstract val configId: String
    abstract val connection: NetworkConnectionType
    /**
     * Nullable here and in Fill, Refill and Revenue; Impression narrows it to non-null, so every
     * impression report names its network.
     */
    abstract val adNetwork: AdNetworkName?
    abstract val subNetwork: String?
    abstract val requestResponseLatency: Duration
    /**
     * No variant defaults this, Revenue included, so each report needs the device time facts when
     * it is built.
     */
    abstract val deviceTimeInfo: DeviceTimeInfo
    /**
     * Revenue is the only variant with a default here; every other report must be built with the
     * consent passed in.
     */
    abstract val privacySettings: PrivacySettings
    /**
     * Kept as a Duration rather than a date type; Revenue fills it from j.s() when absent, while
     * every other variant needs it passed in.
     */
    abstract val time: Duration
    /**
     * Part of data-class equality like every other field, so two reports of the same event that
     * got different ids are not equal; only Revenue generates one when none is given.
     */
    abstract val id: String

    /**
     * Fill is the only report that carries adType; waterfall holds the per-network fill responses
     * of the request and result its outcome.
     */
    data class Fill(
        override val requestId: String,
        override val zoneId: String,
        override val configId: String,
        override val connection: NetworkConnectionType,
        override val adNetwork: AdNetworkName?,
        override val subNetwork: String?,
        override val requestResponseLatency: Duration,
        val adType: AdType,
        val waterfall: List<AdNetworkFillResponse>,
        val result: FillResult,
        override val deviceTimeInfo: DeviceTimeInfo,
        override val privacySettings: PrivacySettings,
        override val time: Duration,
        override val id: String,
    ) : Report()

    /**
     * Has Fill's fields except adType, so code that turns one into the other has to supply or drop
     * the ad type itself.
     */
    data class Refill(
        override val requestId: String,
        override val zoneId: String,
        override val configId: String,
        override val connection: NetworkConnectionType,
        override val adNetwork: AdNetworkName?,
        override val subNetwork: String?,
        override val requestResponseLatency: Duration,
        val waterfall: List<AdNetworkFillResponse>,
        val result: FillResult,
        override val deviceTimeInfo: DeviceTimeInfo,
        override val privacySettings: PrivacySettings,
        override val time: Duration,
        override val id: String,
    ) : Report()

    /**
     * Adds waterfallId and narrows adNetwork; the variants do not share a parameter order (Initial
     * starts with requestResponseLatency, Failed with requestId), and requestId, waterfallId,
     * zoneId and configId are all Strings, so named arguments keep construction from swapping them
     * silently.
     */
    sealed class Impression : Report() {
        abstract val waterfallId: String
        /**
         * Narrows the base's nullable type, so an impression report cannot be built without a
         * network.
         */
        abstract override val adNetwork: AdNetworkName

        /**
         * Initial, Verified, Clicked and Rewarded have identical parameter lists; only the class
         * tells these four apart.
         */
        data class Initial(
            override val requestResponseLatency: Duration,
            override val time: Duration,
            override val connection: NetworkConnectionType,
            override val adNetwork: AdNetworkName,
            override val privacySettings: PrivacySettings,
            override val deviceTimeInfo: DeviceTimeInfo,
            override val requestId: String,
            override val waterfallId: String,
            override val zoneId: String,
            override val configId: String,
            override val subNetwork: String?,
            override val id: String,
        ) : Impression()

        data class Verified(
            override val requestResponseLatency: Duration,
            override val time: Duration,
            override val connection: NetworkConnectionType,
            override val adNetwork: AdNetworkName,
            override val privacySettings: PrivacySettings,
            override val deviceTimeInfo: DeviceTimeInfo,
            override val requestId: String,
            override val waterfallId: String,
            override val zoneId: String,
            override val configId: String,
            override val subNetwork: String?,
            override val id: String,
        ) : Impression()

        data class Clicked(
            override val requestResponseLatency: Duration,
            override val time: Duration,
            override val connection: NetworkConnectionType,
            override val adNetwork: AdNetworkName,
            override val privacySettings: PrivacySettings,
            override val deviceTimeInfo: DeviceTimeInfo,
            override val requestId: String,
            override val waterfallId: String,
            override val zoneId: String,
            override val configId: String,
            override val subNetwork: String?,
            override val id: String,
        ) : Impression()

        data class Rewarded(
            override val requestResponseLatency: Duration,
            override val time: Duration,
            override val connection: NetworkConnectionType,
            override val adNetwork: AdNetworkName,
            override val privacySettings: PrivacySettings,
            override val deviceTimeInfo: DeviceTimeInfo,
            override val requestId: String,
            override val waterfallId: String,
            override val zoneId: String,
            override val configId: String,
            override val subNetwork: String?,
            override val id: String,
        ) : Impression()

        /**
         * Failed adds a non-null message with no default, so whoever builds it must supply a
         * message.
         */
        data class Failed(
            override val requestId: String,
            override val waterfallId: String,
            override val zoneId: String,
            override val configId: String,
            override val connection: NetworkConnectionType,
            override val adNetwork: AdNetworkName,
            override val subNetwork: String?,
            override val requestResponseLatency: Duration,
            override val deviceTimeInfo: DeviceTimeInfo,
            val message: String,
            override val privacySettings: PrivacySettings,
            override val time: Duration,
            override val id: String,
        ) : Impression()

        /**
         * Closed adds completionState, the AdCompletionStatus the ad ended with; like Failed, it
         * orders its parameters from requestId.
         */
        data class Closed(
            override val requestId: String,
            override val waterfallId: String,
            override val zoneId: String,
            override val configId: String,
            override val connection: NetworkConnectionType,
            override val adNetwork: AdNetworkName,
            override val subNetwork: String?,
            override val requestResponseLatency: Duration,
            override val deviceTimeInfo: DeviceTimeInfo,
            val completionState: AdCompletionStatus,
            override val privacySettings: PrivacySettings,
            override val time: Duration,
            override val id: String,
        ) : Impression()
    }

    /**
     * Read by its own adapter; a stored revenue report without consent, time or id gets an
     * unknown consent, the current time and a new id.
     */
    @JsonClass(generateAdapter = true)
    data class Revenue(
        override val requestId: String,
        override val zoneId: String,
        override val configId: String,
        override val connection: NetworkConnectionType,
        override val adNetwork: AdNetworkName?,
        override val subNetwork: String?,
        override val requestResponseLatency: Duration,
        override val deviceTimeInfo: DeviceTimeInfo,
        val waterfallId: String,
        val revenue: AdRevenue,
        override val privacySettings: PrivacySettings = PrivacySettings(ConsentStatus.UNKNOWN, false, null),
        override val time: Duration = j.s(),
        override val id: String = RandomIds.randomUuid(),
    ) : Report()
}
