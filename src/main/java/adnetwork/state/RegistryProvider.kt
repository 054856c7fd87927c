/*
 * The mediator component, which MediatorInitializer builds and registers: it builds the mediator's
 * shared objects from the core component, each once, on first use, and starts rewarded requests.
 */
package adnetwork.state

import adstate.AdStateHolder
import android.app.Activity
import android.util.Log
import app.core.AdShowListener
import app.mediation.ImpressionReporter
import app.bootstrap.JsonObjectWrapper
import app.common.AdHolder
import app.common.Globals
import android.support.v4.media.session.b_2
import com.google.android.gms.internal.auth.o_2
import ir.tapsell.sdk.T_2
import registry.Singletons
import app.data.MutableTriple
import app.logging.AppLog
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
    // Each shared object sits in the static slot that ActionLambda kind 22 (the request) fills too:
    // whichever needs it first builds it.
    val requestStore: RequestStateStore by lazy {
        T_2.k ?: RequestStateStore(Singletons.adNetworkRegistry ?: AdFillResolver().also { Singletons.adNetworkRegistry = it })
            .also { T_2.k = it }
    }
    val mediatorLifecycle: AdStateHolder by lazy { b_2.o ?: AdStateHolder().also { b_2.o = it } }
    val networkRegistry: AdNetworkRegistry by lazy { o_2.u ?: AdNetworkRegistry(mediatorLifecycle).also { o_2.u = it } }
    val connectionHelper: ConnectionTypeHelper by lazy {
        Singletons.contextProvider ?: ConnectionTypeHelper(core.context, 0).also { Singletons.contextProvider = it }
    }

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

    internal val consentStore: ConsentStatusStore by lazy {
        (b_2.r_2 ?: ConsentStatusStore(core.getStorage()).also { b_2.r_2 = it }).also { ConsentState.store = it }
    }

    /** The consent handler (first), the core lifecycle (second) and the mediator lifecycle (third). */
    internal val consentHolder: MutableTriple by lazy {
        T_2.m ?: MutableTriple().apply {
            first = Globals.userConsentHandler ?: ConsentHandler(core.context, consentStore).also { Globals.userConsentHandler = it }
            second = core.lifecycleProvider.get()
            third = mediatorLifecycle
        }.also { T_2.m = it }
    }

    /** The report store is built first: fill and refill results of the requests become reports. */
    internal val waterfallRepository: WaterfallRepository by lazy {
        reportStore
        WaterfallRepository(config, core.lifecycleProvider.get(), core.getTaskScheduler(), configRepository)
    }

    internal val enabler: AdNetworkEnabler by lazy {
        AdNetworkEnabler(core.lifecycleProvider.get(), mediatorLifecycle, core.getTaskScheduler(), networkRegistry, config, core.getStorage())
    }
}
