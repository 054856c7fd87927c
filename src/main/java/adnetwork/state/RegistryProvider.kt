/*
 * The mediator component, which MediatorInitializer builds and registers: it builds the mediator's
 * shared objects from the core component, each once, on first use, and starts rewarded requests.
 */
package adnetwork.state

import adstate.AdStateHolder
import ads.AdType
import android.app.Activity
import android.util.Log
import app.core.AdShowListener
import app.mediation.ImpressionReporter
import app.bootstrap.JsonObjectWrapper
import app.common.AdHolder
import app.core.RequestListener
import app.data.MutableTriple
import app.json.RandomIds
import app.logging.AppLog
import app.mediation2.AdRequestMediator
import app.mediation2.RequestStarter
import app.network.SchedulerProvider
import app.privacy.ConsentHandler
import app.privacy.ConsentState
import app.waterfall.WaterfallRepository
import component.CoreComponent
import device.DeviceTimeProvider
import ir.tapsell.mediation.report.AdReportStore
import mediator.RewardedAdProvider
import okhttp3.OkHttpClient

class RegistryProvider : RewardedAdProvider {
    private val core: CoreComponent
        get() = AdHolder.coreComponent ?: throw IllegalStateException("The core component is not available")

    val config: JsonObjectWrapper by lazy { core.configProvider.get().configStore }
    val requestStore: RequestStateStore by lazy { RequestStateStore(AdFillResolver()) }
    val networkRegistry: AdNetworkRegistry by lazy { AdNetworkRegistry() }
    val connectionHelper: ConnectionTypeHelper by lazy { ConnectionTypeHelper(core.context, 0) }
    val mediatorLifecycle = AdStateHolder()
    private val showing: MutableSet<String> = LinkedHashSet()

    /** Installed on the mediator's HTTP client: proxies the hosts the config names. */
    internal val proxySelector: MediationProxySelector by lazy { MediationProxySelector(config) }

    internal val configRepository: AdNetworkConfigRepository by lazy {
        AdNetworkConfigRepository(
            connectionHelper, ConnectionTypeHelper(core.context, 1), core.appInfo(), config, core.moshi,
            SchedulerProvider(OkHttpClient.Builder().proxySelector(proxySelector).build())
        )
    }

    /** Fill and refill results become reports, and every queued report asks for a send. */
    internal val reportStore: AdReportStore by lazy {
        AdReportStore(
            core.getTaskScheduler(), configRepository, config, requestStore, DeviceTimeProvider(core.context),
            core.moshi, core.getStorage()
        ).also {
            AdHolder.subscribe(requestStore.store.resultEvents, ReportCallback(it, 2))
            AdHolder.subscribe(requestStore.store.lateResponseEvents, ReportCallback(it, 3))
            AdHolder.subscribe(it.readySignal, ReportCallback(it, 0))
        }
    }

    internal val consentStore: ConsentStatusStore by lazy { ConsentStatusStore(core.getStorage()).also { ConsentState.store = it } }

    /** The consent handler (first) and the core lifecycle (second), as GdprConsentTask reads them. */
    internal val consentHolder: MutableTriple by lazy {
        MutableTriple().apply {
            first = ConsentHandler(core.context, consentStore)
            second = core.lifecycleProvider.get()
        }
    }

    internal val waterfallRepository: WaterfallRepository by lazy {
        WaterfallRepository(config, core.lifecycleProvider.get(), core.getTaskScheduler(), configRepository)
    }

    val mediator: AdRequestMediator by lazy {
        reportStore
        AdRequestMediator(waterfallRepository, requestStore, networkRegistry, connectionHelper, consentHolder, config)
    }

    internal val enabler: AdNetworkEnabler by lazy {
        AdNetworkEnabler(core.lifecycleProvider.get(), mediatorLifecycle, core.getTaskScheduler(), networkRegistry, config, core.getStorage())
    }

    /**
     * Starts a request for one rewarded ad in the zone under a fresh request id; the listener hears
     * the filled ad's id (the request id) or the failure.
     */
    fun requestRewardedAd(zoneId: String, listener: RequestListener) {
        val request = MutableTriple()
        request.first = RandomIds.randomUuid()
        request.second = AdType.REWARDED
        request.third = zoneId
        AppLog.logger.info("Mediator", "Request", "New ad request was received", "Type" to request.second, "Zone" to zoneId, "Count" to 1)
        waterfallRepository.request(zoneId, request.first as String, RequestStarter(mediator, request, listener))
    }

    /**
     * Shows the filled ad of this id through its network's adapter, which reports what happens to
     * the ad and tells the listener. An unknown id is logged; an ad already being shown is not shown
     * again, and the listener hears that it failed.
     */
    fun showRewardedAd(adId: String, activity: Activity, listener: AdShowListener) {
        if (adId in showing) {
            listener.onAdFailed("The ad is already being shown.")
            return
        }
        val fill = requestStore.store.fillInfos[adId]
        if (fill == null) {
            Log.e("Tapsell", "Show ad was invoked with an invalid ad id.")
            return
        }
        showing.add(adId)
        val availability = networkRegistry.getAvailability(fill.adNetwork, fill.type) as? AdNetworkAvailable
            ?: throw ir.tapsell.mediation.core.internal.TapsellException("Internal Error occurred in Tapsell trying to show an ad with type: ${fill.type}")
        availability.adapter.showAd(adId, activity, ImpressionReporter(fill, listener, reportStore))
    }
}
