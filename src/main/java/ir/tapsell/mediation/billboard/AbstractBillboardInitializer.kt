/*
 * Initializes the Tapsell billboard ad network in two phases. buildComponent runs first and stores
 * the core and session components in shared static holders, then creates the ad loader. initialize
 * then reads those holders and builds each shared service: the state holder, onboard ads manager,
 * click observer, event queue and callback scheduler. Each service is created only while its
 * holder field is still null, so later calls reuse the same instance. Each service is subscribed
 * to the ad state notifications, and pending events or reports are rescheduled. Finally the
 * listener receives the registry from createAdapterRegistry.
 */
package ir.tapsell.mediation.billboard

import app.billboard.ConfigFetchTaskSpec
import app.billboard.EventPosterTaskSpec
import app.billboard.ConfigUpdateAction
import app.billboard.AdLoader
import app.billboard.AdStateAction
import app.billboard.CallbackReportQueue
import app.billboard.BillboardManagers
import app.billboard.DispatchLambda
import app.billboard.AdTypeConfigurator
import app.billboard.RenderTarget
import app.billboard.TimerTarget
import app.billboard.BillboardConfigRequest
import engine.ElementStateNotifier
import app.billboard.BillboardWorkSpec
import app.billboard.BillboardEvents as AdStateNotifier
import app.billboard.PageRegistry as OnboardAdsHolder

import app.bootstrap.EventSet
import component.CoreComponent
import app.bootstrap.EventBroadcaster
import app.bootstrap.SdkComponentRegistry

import app.work.ResourceProvider

import app.signal.SignalSubject as SessionEventBus

import android.content.Context
import android.support.v4.media.session.b_2


import com.google.android.gms.internal.auth.j
import com.google.android.gms.internal.auth.o_2

import sentry.SentryComponent
import app.injection.ServiceModule

import app.mediation.AdapterRegistry
import app.common.AdHolder
import container.AdHost
import app.billboard.JsonAdapterSupplier
import holder.StateHolder
import listener.InitListener
import mediator.RewardedAdProvider
import onboard.OnboardAdsManager
import services.BillboardServices

import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName as AdNetworkType
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.billboard.ad.event.ClosureEventHandler
import ir.tapsell.mediation.billboard.ad.event.ImpressionEventHandler
import ir.tapsell.mediation.billboard.ad.event.FailureEventHandler
import ir.tapsell.mediation.billboard.ad.event.ClickEventHandler
import ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.sdk.AdClickObserver
import ir.tapsell.sdk.NetworkCourier

/**
 * Base initializer for the Tapsell billboard ad network.
 *
 * Sets up the billboard services, wires them to the ad state notifications and
 * schedules pending work. Subclasses implement [createAdapterRegistry] to provide
 * the registry reported to the listener once initialization completes.
 */
abstract class AbstractBillboardInitializer : AdapterInitializer<RenderTarget>() {
    /**
     * Fixed to Tapsell, and final, so a subclass cannot report a different network.
     */
    final override val adNetwork: AdNetworkType = AdNetworkType.Tapsell
    private val componentClass = RenderTarget::class.java
    /**
     * Always returns the class of RenderTarget, which is the type buildComponent returns.
     */
    final override val componentType: Class<RenderTarget>
        get() = componentClass

    /**
     * Subclass hook called once, at the very end of initialize, after every subscription is in
     * place. Its result is handed to the listener as the success value.
     */
    abstract fun createAdapterRegistry(): AdapterRegistry

    /**
     * buildComponent must have run first. The core in o_2.c and AdHolder.adLoader are dereferenced
     * with !!, so if either is missing this throws NullPointerException. The method is final, so
     * subclasses cannot reorder the setup steps below.
     */
    final override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: InitListener
    ) {
        // The app id from the network config is stored before any service is built.
        AdHolder.applicationId = config.appId!!

        // Periodic config fetching, or cancel it when updates are disabled
        val configFetcher = BillboardServices.configFetcher()
        val fetcherConfig = configFetcher.billboardConfig
        val scheduler = configFetcher.taskScheduler
        // The flag defaults to false. With no "configUpdateEnabled" entry, the periodic task is
        // cancelled by its name instead of being scheduled.
        if (fetcherConfig.getBoolean("configUpdateEnabled", false)) {
            // Falls back to j.j(1L) when no interval is configured. The task spec's second
            // argument is always 0.
            val interval = fetcherConfig.getDuration("configUpdateInterval", j.j(1L))
            ResourceProvider.schedulePeriodic(scheduler, ConfigFetchTaskSpec(interval, 0))
        } else {
            scheduler.cancel("billboard_config_fetch_task")
        }
        // Config updates re-check whether the periodic fetch should be scheduled. The one-off
        // configFetch work below is scheduled on every call, whatever the enabled flag says.
        configFetcher.coreLifecycle.readyActions.runWhenDone(ConfigUpdateAction(0, configFetcher))
        (fetcherConfig as EventBroadcaster).addListener(ConfigUpdateAction(0, configFetcher))
        configFetcher.taskScheduler.schedule(BillboardWorkSpec.configFetch)

        // Shared state holder listening to the ad state changes
        if (BillboardServices.stateHolder == null) {
            // Creates the shared notifier and onboard ads holder on first use. The same lazy
            // checks repeat in every block below, so whichever block runs first creates them and
            // the later blocks reuse those instances.
            val core = o_2.c!!
            if (o_2.b == null) {
                o_2.b = AdStateNotifier()
            }
            val adStateNotifier = o_2.b!!
            if (b_2.d == null) {
                b_2.d = AdHolder.adLoader!!.holder as OnboardAdsHolder
            }
            val onboardAdsHolder = b_2.d!!
            BillboardServices.stateHolder = StateHolder(core.context, adStateNotifier, onboardAdsHolder)
        }
        val stateHolder = BillboardServices.stateHolder!!
        val stateNotifier = stateHolder.state as AdStateNotifier
        // Each ad state stream goes to the state holder with its own action index, 0 to 5, in this
        // order: show, resume, page dismiss, pause, show failure, destroy.
        AdHolder.subscribe(stateNotifier.showSignal, AdStateAction(stateHolder, 0))
        AdHolder.subscribe(stateNotifier.resumeSignal, AdStateAction(stateHolder, 1))
        AdHolder.subscribe(stateNotifier.dismissSignal, AdStateAction(stateHolder, 2))
        AdHolder.subscribe(stateNotifier.pauseSignal, AdStateAction(stateHolder, 3))
        AdHolder.subscribe(stateNotifier.errorSignal, AdStateAction(stateHolder, 4))
        AdHolder.subscribe(stateNotifier.destroySignal, AdStateAction(stateHolder, 5))

        if (b_2.g == null) {
            val core = o_2.c!!
            if (o_2.b == null) {
                o_2.b = AdStateNotifier()
            }
            val adStateNotifier = o_2.b!!
            if (b_2.d == null) {
                b_2.d = AdHolder.adLoader!!.holder as OnboardAdsHolder
            }
            val onboardAdsHolder = b_2.d!!
            // The config request is shared with the event queue block below. Whichever block runs
            // first builds it from the core's storage and Moshi.
            if (NetworkCourier.billboardConfig == null) {
                val storage = o_2.c!!.getStorage()
                val moshi = o_2.c!!.moshi
                NetworkCourier.billboardConfig = BillboardConfigRequest(storage, moshi)
            }
            val billboardConfig = NetworkCourier.billboardConfig!!
            b_2.g = OnboardAdsManager(core.context, adStateNotifier, onboardAdsHolder, billboardConfig)
        }
        val onboardAdsManager = b_2.g!!
        val managerNotifier = onboardAdsManager.adStateNotifier as AdStateNotifier
        // Only the show signal is wired to the onboard ads manager.
        AdHolder.subscribe(managerNotifier.showSignal, DispatchLambda(onboardAdsManager, 11))

        // Both observers listen only for the destroy signal, each with its own dispatch index.
        val primaryObserver = BillboardManagers().getInstance()
        AdHolder.subscribe(primaryObserver.adStateNotifier.destroySignal, DispatchLambda(primaryObserver, 0))

        val secondaryObserver = BillboardManagers().getAlternateInstance()
        AdHolder.subscribe(secondaryObserver.adStateNotifier.destroySignal, DispatchLambda(secondaryObserver, 13))

        if (AdHolder.clickObserver == null) {
            if (o_2.b == null) {
                o_2.b = AdStateNotifier()
            }
            val adStateNotifier = o_2.b!!
            if (b_2.d == null) {
                b_2.d = AdHolder.adLoader!!.holder as OnboardAdsHolder
            }
            val onboardAdsHolder = b_2.d!!
            AdHolder.clickObserver = AdClickObserver(adStateNotifier, onboardAdsHolder)
        }
        // The reward check runs when the ad closes.
        val clickObserver = AdHolder.clickObserver!!
        val clickNotifier = clickObserver.adStateNotifier as AdStateNotifier
        AdHolder.subscribe(clickNotifier.closeSignal, DispatchLambda(clickObserver, 18))

        // Ad event queue: debounced posting and retry of pending events
        if (j.e == null) {
            val taskScheduler = o_2.c!!.getTaskScheduler()
            if (NetworkCourier.billboardConfig == null) {
                val storage = o_2.c!!.getStorage()
                val moshi = o_2.c!!.moshi
                NetworkCourier.billboardConfig = BillboardConfigRequest(storage, moshi)
            }
            val billboardConfig = NetworkCourier.billboardConfig!!
            if (o_2.b == null) {
                o_2.b = AdStateNotifier()
            }
            val adStateNotifier = o_2.b!!
            if (b_2.d == null) {
                b_2.d = AdHolder.adLoader!!.holder as OnboardAdsHolder
            }
            val onboardAdsHolder = b_2.d!!
            // o_2.S() supplies the pending-event store, the second of the queue's reports triple.
            val pendingEvents = o_2.S()
            val queue = CallbackReportQueue()
            queue.context = taskScheduler
            queue.config = billboardConfig
            queue.extra = adStateNotifier
            queue.serializer = onboardAdsHolder
            queue.reports = AdHost(billboardConfig, pendingEvents, lazy { JsonAdapterSupplier(o_2.c!!.moshi, 1).invoke() })
            queue.notifier = SessionEventBus()
            // The queue is cached in j.e, so the fields set above are assigned only when the queue
            // is first created.
            j.e = queue
        }
        val eventQueue = j.e!!
        val eventConfig = eventQueue.config as BillboardConfigRequest
        // The debounce time is re-read from config on every call and applied to the signal even
        // when the queue was already cached. It defaults to j.p(300L).
        val eventDebounce = eventConfig.getDuration("eventDebounceTime", j.p(300L))
        val eventSignal = eventQueue.notifier as SessionEventBus
        eventSignal.setDebounce(eventDebounce)
        AdHolder.subscribe(eventSignal, DispatchLambda(eventQueue, 9))
        // Closure, impression, failure and click events all feed the same queue, each through its
        // own handler.
        val closureHandler = ClosureEventHandler(eventQueue)
        val eventNotifier = eventQueue.extra as AdStateNotifier
        AdHolder.subscribe(eventNotifier.closeSignal, closureHandler)
        AdHolder.subscribe(eventNotifier.impressionSignal, ImpressionEventHandler(eventQueue))
        AdHolder.subscribe(eventNotifier.errorSignal, FailureEventHandler(eventQueue))
        AdHolder.subscribe(eventNotifier.clickSignal, ClickEventHandler(eventQueue))
        // Events still pending from before are posted now rather than waiting for a new event. The
        // retry count defaults to 2 when "eventRequestRetryCount" is absent.
        if (!((eventQueue.reports as AdHost).second as EventSet<*>).isEmpty()) {
            val retryCount = eventConfig.getInt(2, "eventRequestRetryCount")
            (eventQueue.context as ResourceProvider).schedule(EventPosterTaskSpec(retryCount))
        }

        // The element state notifier is cached in b_2.f and reused if present. Trigger times and task
        // execution come from two separate schedulers.
        if (j.d == null) {
            if (o_2.b == null) {
                o_2.b = AdStateNotifier()
            }
            val adStateNotifier = o_2.b!!
            if (b_2.f == null) {
                b_2.f = ElementStateNotifier(adStateNotifier)
            }
            val elementStateNotifier = b_2.f!!
            if (b_2.d == null) {
                b_2.d = AdHolder.adLoader!!.holder as OnboardAdsHolder
            }
            val onboardAdsHolder = b_2.d!!
            val triggerTimeScheduler = NetworkCourier.triggerTimeScheduler()
            val taskScheduler = o_2.c!!.getTaskScheduler()
            j.d = CallbackScheduler(adStateNotifier, elementStateNotifier, onboardAdsHolder, triggerTimeScheduler, taskScheduler)
        }
        val callbackScheduler = j.d!!
        // Only the show signal drives the callback scheduler.
        AdHolder.subscribe(callbackScheduler.adStateNotifier.showSignal, DispatchLambda(callbackScheduler, 5))

        // Callback report queue: debounced reporting of queued callbacks
        val reportQueue = o_2.R()
        // o_2.R() supplies the report queue, which is not created in this method. Its debounce is
        // re-applied here and defaults to j.q(3L).
        val reportConfig = reportQueue.config as BillboardConfigRequest
        val reportDebounce = reportConfig.getDuration("callbackReportDebounceTime", j.q(3L))
        val reportSignal = reportQueue.notifier as SessionEventBus
        reportSignal.setDebounce(reportDebounce)
        AdHolder.subscribe(reportSignal, DispatchLambda(reportQueue, 6))
        // Pending reports are read directly as an EventSet, not through a triple as the events
        // above are.
        if (!(reportQueue.reports as EventSet<*>).isEmpty()) {
            (reportQueue.context as ResourceProvider).schedule(BillboardWorkSpec.callbackReport)
        }

        // Reached only if no step above threw.
        val adapterRegistry = createAdapterRegistry()
        listener.onInitSucceeded(adapterRegistry)
    }

    /**
     * Must run before initialize. It throws ComponentNotAvailableException if the Sentry or
     * session component is not registered. Sentry is only checked for, never stored.
     */
    final override fun buildComponent(
        core: CoreComponent,
        mediator: RewardedAdProvider
    ): RenderTarget {
        SdkComponentRegistry.getComponent(SentryComponent::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Sentry")

        val serviceModule = SdkComponentRegistry.getComponent(ServiceModule::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Session")

        // The JSON adapters are registered on the core's Moshi here. initialize later builds
        // BillboardConfigRequest with this same Moshi.
        val moshi = core.moshi
        moshi.register(AdTypeConfigurator.CONFIGURE_TYPES)

        // These two holders are what initialize reads with !!, so returning before this point
        // would make initialize throw.
        o_2.c = core
        o_2.d = serviceModule
        // The onboard ads holder is created once and reused on later calls. The ad loader and the
        // constants pair are replaced on every call.
        if (b_2.j_2 == null) {
            b_2.j_2 = OnboardAdsHolder()
        }
        val onboardAdsHolder = b_2.j_2!!
        AdHolder.adLoader = AdLoader(onboardAdsHolder)
        NetworkCourier.constants = TimerTarget()
        // A new BillboardManagers instance is returned as the component on each call.
        return BillboardManagers()
    }
}
