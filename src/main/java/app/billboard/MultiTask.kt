/*
 * Packs one deferred step into a callable object: the kind code picks a branch of invoke, and the
 * three untyped slots are cast to whatever that branch needs. A caller must fill each slot with
 * the exact type its branch expects, or invoke fails at the cast. The branches cover billboard ad
 * work, retry limits for background tasks, adapter initialization, debounced ad showing, request
 * scheduling, list and item callbacks, and load or failure notices keyed by request id. The
 * billboard work is parsing web click info, registering an ad's page and event forwarders before a
 * show, and building the ad web view. Several branches read static holders and create them when
 * empty, so the first call to reach them builds the shared objects and later calls reuse them.
 */
package app.billboard

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import androidx.work.ListenableWorker
import tapsell.adapter.NativeAdStore as FailureListener
import tapsell.adapter.NativeVideoAdStore as LoadListener
import app.core.RequestListener as RewardListener
import app.mediation2.AdEventListener as AdListener
import app.mediation2.AdRequest
import app.util.CollectionUtils as CollectionHelpers
import app.common.Globals
import app.core.AbortAction
import app.bootstrap.SdkComponentRegistry as ComponentRegistry
import app.core.KeyValueStore
import app.bootstrap.ConfigReader as Settings
import app.bootstrap.JsonObjectWrapper as SettingsStore
import app.core.UiThread
import adstate.AdStateHolder
import app.di.Container
import app.tasks.AdStateRunnable as ListenerCleanup
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.holders.Singletons
import com.squareup.moshi.JsonAdapter as JsonParser
import app.mediation.AdPresenter as AdShowListener
import app.logging.AppLog
import mediator.RewardedAdProvider as MediatorComponent
import app.mediation.impl.AdapterInitAction
import adnetwork.state.RequestStateStore as AdapterProvider
import adnetwork.state.AdFillResolver as AdapterRegistry
import app.billboard.BillboardJsInterface as ClickBridge
import app.billboard.ActionLambda as ClickLogAction
import app.billboard.AdZone as BillboardAd
import app.billboard.TapsellAdapter as AdShowController
import app.billboard.PageRegistry as AdViewRegistry
import app.billboard.FrameAdState as NativePage
import app.billboard.BillboardEvents as AdEvents
import app.billboard.AdActionCallback as ShowEventForwarder
import app.billboard.AdEventHandler as AdEventForwarder
import app.billboard.AdViewActionLambda as CloseEventForwarder
import app.billboard.AdCleanupActionLambda as ErrorEventForwarder
import ads.AdType
import ir.tapsell.sdk.NetworkCourier
import app.billboard.AdDispatchLambda as ShowAction
import app.billboard.ConsoleWebView as BillboardWebView
import app.billboard.ConsoleChromeClient as BillboardChromeClient
import app.billboard.LongClickListener as IgnoringLongClickListener
import app.billboard.IndexClickListener as NoOpClickListener
import app.billboard.WebViewLoader as WebViewConfig
import app.waterfall.WaterfallRepository as AdRequestManager
import app.mediation.impl.InitializationTracker
import app.mediation.impl.Mediator
import app.mediation2.AdRequestMediator as RequestContext
import app.mediation.impl.TaskType
import app.click.ClickHandler as ClickInfo
import app.signal.SignalSubject as DebouncedSubject
import app.signal.SignalSubject as Subject
import app.core.AdShowListener as ShowEnvironment
import app.show.ShowManager
import app.work.ResourceProvider as TaskScheduler
import app.util.Listeners
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import ir.tapsell.sdk.models.SdkPlatformEnum
import java.util.HashSet
import java.util.LinkedHashMap

/** Runs one of several deferred actions, selected by [kind]. */
class MultiTask(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : () -> Unit {

    /**
     * Same as the primary constructor with the second and kind arguments swapped, so the string
     * argument lands in the second slot.
     */
    constructor(first: Any?, second: String?, kind: Int, third: Any?) : this(first, kind, second, third)

    /**
     * Prepares an ad show (kind 6): the activity goes into first, the placement id into second and
     * the show environment into third.
     */
    constructor(placementId: String, activity: Activity, environment: ShowEnvironment) :
        this(activity, 6, placementId, environment)

    /**
     * Stores the request context, id and reward listener in the first, second and third slots
     * under kind 13.
     */
    constructor(request: AdRequest, context: RequestContext, id: String, listener: RewardListener) :
        this(context, 13, id, listener)

    /**
     * Each branch reads the slots with unchecked casts, so a slot of the wrong type throws rather
     * than being skipped.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 handles a click reported by the web ad: third holds the raw payload and
                // second the click info as JSON.
                val payload = third as String
                val clickInfoJson = second as String
                // The log step is posted to the UI thread before parsing, so the click is logged
                // even when its JSON is invalid.
                UiThread.run(ClickLogAction(clickInfoJson, payload, 1))
                val bridge = first as ClickBridge
                val handler = bridge.host!!
                // A null parse result is raised as a TapsellException, so the click handler never
                // receives null.
                val clickInfo = (bridge.clickHandlerAdapter.value as JsonParser<*>).fromJson(clickInfoJson) as ClickInfo?
                    ?: throw TapsellException(
                        "Invalid value was received in webview ad on click info: $clickInfoJson"
                    )
                handler.invoke(clickInfo)
            }
            1 -> {
                // Kind 1 passes the ad's id and the custom callback to the static helper, together
                // with the object in first.
                val ad = second as BillboardAd
                val callback = third as Callback.Custom
                CallbackScheduler.scheduleCallback(
                    first as CallbackScheduler,
                    ad.zoneId,
                    callback
                )
            }
            2 -> {
                val controller = first as AdShowController
                val environment = controller.environment
                val adId = second as String
                val pendingAds = environment.pendingAds as NetworkCourier
                // Removing the ad from the pending map means one id can be shown at most once; a
                // second request for the same id takes the else branch.
                val ad = (pendingAds.c as LinkedHashMap<String, BillboardAd>).remove(adId)
                val listener = third as AdShowListener
                if (ad != null) {
                    val layout = FrameLayout(environment.context as Context)
                    // -1 is MATCH_PARENT, so the container fills its parent in both directions.
                    layout.layoutParams = FrameLayout.LayoutParams(-1, -1)
                    val registry = environment.viewRegistry as AdViewRegistry
                    val views = registry.pagesByAdId
                    // Rewarded, interstitial and app-open ads share the full-screen page, and
                    // pre-roll ads end the show with an exception.
                    val page: AdPage = when (ad.type) {
                        AdType.REWARDED -> FullScreenPage(ad, layout)
                        AdType.INTERSTITIAL -> FullScreenPage(ad, layout)
                        AdType.APP_OPEN -> FullScreenPage(ad, layout)
                        AdType.BANNER -> BannerPage(ad, layout)
                        AdType.NATIVE -> NativePage(ad, layout)
                        AdType.PRE_ROLL -> throw TapsellException(
                            "Unsupported ad type received in onBoardAd registration: `PreRoll`."
                        )
                    }
                    // The page is stored under the ad id in the view registry before the show
                    // trigger is emitted.
                    views[adId] = page
                    val events = environment.events as AdEvents
                    AppLog.logger.debug("Billboard", "Show", "Triggering ad show init")
                    events.showSignal.emit(adId)
                    val eventSource = controller.eventSource
                    // Each event type on the controller's event source gets a forwarder to the
                    // caller's listener under the same ad id. Show listeners are kept in a list
                    // created on first use; the others go through Globals.putListener.
                    val showForwarder = ShowEventForwarder(listener, 1)
                    val sourceEvents = eventSource.notifier as AdEvents
                    sourceEvents.impressionListeners.getOrPut(adId) { ArrayList() }.add(showForwarder)
                    Globals.putListener(sourceEvents.clickedListeners, adId, AdEventForwarder(listener, 0))
                    Globals.putListener(sourceEvents.errorListeners, adId, AdEventForwarder(listener, 1))
                    Globals.putListener(sourceEvents.closedListeners, adId, CloseEventForwarder(listener, 1))
                    Globals.putListener(sourceEvents.rewardListeners, adId, ErrorEventForwarder(listener, 1))
                } else {
                    // For an unknown or already shown id, the listener is told of the failure on
                    // the UI thread instead of getting ad events.
                    UiThread.run(ErrorEventForwarder(listener, 2))
                }
            }
            3 -> {
                // Kind 3 builds the ad web view: third is the context, first the configuration and
                // second the URL to load.
                val context = third as Context
                val webView = BillboardWebView(context)
                // The view fills its parent and is centered, since gravity 17 is CENTER.
                webView.layoutParams = FrameLayout.LayoutParams(-1, -1, 17)
                webView.settings.javaScriptEnabled = true
                webView.webChromeClient = BillboardChromeClient()
                // Passing true clears disk-cached resources as well as the memory cache before the
                // first load.
                webView.clearCache(true)
                webView.settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
                // The view is made non-clickable and disabled, and its click and long-click
                // listeners swallow those events; touch handling goes to WebViewTouchListener.
                webView.isClickable = false
                webView.isEnabled = false
                webView.isLongClickable = false
                webView.setOnLongClickListener(IgnoringLongClickListener())
                webView.setOnClickListener(NoOpClickListener(1))
                webView.setOnTouchListener(WebViewTouchListener(webView))
                webView.isVerticalScrollBarEnabled = false
                webView.isHorizontalScrollBarEnabled = false
                val config = first as WebViewConfig
                val jsInterface = config.listener
                // The JS interface is optional; when present, page scripts reach it under its own
                // name.
                if (jsInterface != null) {
                    webView.addJavascriptInterface(jsInterface, jsInterface.name)
                }
                val onLoad = config.loadedHandler
                val onError = config.failedHandler
                // The config's load and error callbacks are wired into the client before loadUrl,
                // so the first load already reports to them.
                webView.webViewClient = BillboardWebViewClient(webView, onError, onLoad)
                webView.visibility = config.config.toViewVisibility()
                webView.loadUrl(second as String)
            }
            4 -> {
                // Kind 4 decides whether a worker run is retried or aborted.
                val task = first as BasicTapsellTask
                // A missing %max_attempts_count reads as -1 and means no limit. runAttemptCount
                // starts at 0, so adding 1 gives the number of the current attempt: with a limit
                // of 3, attempts 0 and 1 retry and attempt 2 aborts.
                if (task.inputData.getInt("%max_attempts_count", -1) != -1 &&
                    task.runAttemptCount + 1 >= task.inputData.getInt("%max_attempts_count", -1)
                ) {
                    AppLog.logger.info(
                        "Task",
                        "Maximum number of attempts reached for task ${task.taskName}, the task will be aborted"
                    )
                    (second as AbortAction).invoke()
                } else {
                    // Otherwise "Retry" is passed to BasicTapsellTask.logFinished, and the completer
                    // resolves with retry so WorkManager runs the task again.
                    BasicTapsellTask.logFinished(task, "Retry")
                    (third as CallbackToFutureAdapter.Completer<ListenableWorker.Result>).set(ListenableWorker.Result.retry())
                }
            }
            5 -> {
                // Kind 5 queues adapter initialization: the mediator lifecycle is created on first
                // use, and the init action runs once it is ready.
                val mediator = first as MediatorComponent
                if (android.support.v4.media.session.b_2.o == null) {
                    android.support.v4.media.session.b_2.o = AdStateHolder()
                }
                val container = android.support.v4.media.session.b_2.o!!
                val initializer = second as AdapterInitializer<*>
                val context = third as Context
                val action = AdapterInitAction(mediator, initializer, context)
                container.lifecycle.runWhenDone(action)
            }
            6 -> {
                // Kind 6 abandons the show with an error log when no mediator component is
                // registered; the logged message points to a failed initialization.
                var mediator = ComponentRegistry.getComponent(MediatorComponent::class.java) as MediatorComponent?
                if (mediator == null) {
                    Log.e(
                        "Tapsell", "Unable to show rewarded ad.",
                        TapsellException("Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.")
                    )
                    mediator = null
                }
                if (mediator != null) {
                    // The show manager and its mediator dependencies are built once and cached in
                    // static holders. Each holder is filled only while null, so later shows reuse
                    // the same instances.
                    if (Globals.showManager == null) {
                        if (android.support.v4.media.session.b_2.q == null) {
                            if (com.google.android.gms.internal.auth.o_2.y == null) {
                                if (ir.tapsell.sdk.T_2.k == null) {
                                    // The build runs inward: adapter registry, then adapter
                                    // provider, provider container, initialization tracker and
                                    // event reporter, then the Mediator, and last the ShowManager
                                    // with core settings.
                                    if (Singletons.adapterRegistry == null) {
                                        Singletons.adapterRegistry = AdapterRegistry()
                                    }
                                    val adapterRegistry = Singletons.adapterRegistry!!
                                    ir.tapsell.sdk.T_2.k = AdapterProvider(adapterRegistry)
                                }
                                val provider = ir.tapsell.sdk.T_2.k
                                com.google.android.gms.internal.auth.o_2.y = Container(provider)
                            }
                            val providerContainer = com.google.android.gms.internal.auth.o_2.y!!
                            if (com.google.android.gms.internal.auth.o_2.u == null) {
                                if (android.support.v4.media.session.b_2.o == null) {
                                    android.support.v4.media.session.b_2.o = AdStateHolder()
                                }
                                val initContainer = android.support.v4.media.session.b_2.o
                                com.google.android.gms.internal.auth.o_2.u = InitializationTracker(initContainer)
                            }
                            val tracker = com.google.android.gms.internal.auth.o_2.u!!
                            if (com.google.android.gms.internal.auth.j.j_2 == null) {
                                com.google.android.gms.internal.auth.j.j_2 = app.analytics.EventReporter()
                            }
                            val reporter = com.google.android.gms.internal.auth.j.j_2!!
                            val reportSink = android.support.v4.media.session.b_2.R()
                            android.support.v4.media.session.b_2.q =
                                Mediator(providerContainer, tracker, reporter, reportSink)
                        }
                        val mediatorImpl = android.support.v4.media.session.b_2.q!!
                        val settings = Globals.coreComponent!!.configProvider.get().configStore
                        Globals.showManager = ShowManager(mediatorImpl, settings)
                    }
                    val showManager = Globals.showManager!!
                    val placementId = second as String
                    val activity = first as Activity
                    val environment = third as ShowEnvironment
                    // The real show is wrapped in a ShowAction and runs only through the
                    // placement's subject below.
                    val showAction = ShowAction(showManager, placementId, activity, environment, 1)
                    AppLog.logger.debug("Mediator", "Show", "Ad show was invoked.")
                    val debouncers = showManager.data as LinkedHashMap<String, DebouncedSubject>
                    // Each placement gets one subject on its first show. It is debounced by the
                    // adShowDebounceTime setting, with a default built from 300L, and subscribed
                    // once to run the show action.
                    if (!debouncers.containsKey(placementId)) {
                        debouncers[placementId] = DebouncedSubject()
                        val created: Subject? = debouncers[placementId]
                        if (created != null) {
                            val settings: Settings = showManager.config as SettingsStore
                            created.debounce(
                                settings.getDuration(
                                    "adShowDebounceTime",
                                    com.google.android.gms.internal.auth.j.p(300L)
                                )
                            )
                            Globals.subscribe(created, ShowDebounceAction(showManager, 9, placementId, showAction))
                        }
                    }
                    val subject: Subject? = debouncers[placementId]
                    // Every call emits true into that subject, and the subscription made at
                    // creation runs the show action.
                    subject?.emit(true)
                }
            }
            7 -> {
                // Kind 7 looks up the waterfall stored for the id in second and passes it to the
                // object in third; an unknown id does nothing.
                val waterfall = ((first as AdRequestManager).waterfalls as KeyValueStore)
                    .get(second as String) as Waterfall?
                if (waterfall != null) {
                    (third as androidx.work.a_2).b(waterfall)
                }
            }
            8 -> {
                val manager = first as AdRequestManager
                // Kind 8 schedules an AD_REQUEST task keyed by zone id unless the config read from
                // settings reports disabled. The request params are always an empty JSON object.
                if (!ir.tapsell.mediation.core.ConfigReads.appStatus(manager.settings as SettingsStore).isDisabled()) {
                    val taskType = TaskType.AD_REQUEST
                    val zoneId = second as String
                    val requestId = third as String
                    val data = Singletons.workDataOf(
                        kotlin.Pair("zone_id", zoneId),
                        kotlin.Pair("request_id", requestId),
                        kotlin.Pair("request_params", "{}")
                    )
                    (Globals.coreComponent!!.getTaskScheduler() as TaskScheduler).enqueue(taskType, zoneId, data)
                }
            }
            11 -> {
                // Kind 11 reports a failure for the listener's first pending request id; with no
                // pending id nothing happens.
                val listener = first as FailureListener
                val requestId = CollectionHelpers.firstOrNull(listener.pendingRequestIds as HashSet<*>) as String?
                if (requestId != null) {
                    // A null message is forwarded as an empty string.
                    val message = second as String?
                    val text = message ?: ""
                    (third as AdListener).onRequestFailed(requestId, text)
                    // Cleanup for that request id is posted to the UI thread after the event has
                    // been delivered.
                    UiThread.run(ListenerCleanup(listener, 2, requestId))
                }
            }
            12 -> {
                // Kind 12 follows the same flow for a load, except the message is passed on even
                // when it is null.
                val listener = first as LoadListener
                val requestId = CollectionHelpers.firstOrNull(listener.pendingRequestIds as HashSet<*>) as String?
                if (requestId != null) {
                    (third as AdListener).onRequestFailed(requestId, second as String)
                    UiThread.run(ListenerCleanup(listener, 2, requestId))
                }
            }
            else -> {
                val platform = SdkPlatformEnum.MEDIATION
                // Any kind without a branch is not supported.
                throw UnsupportedOperationException("Unsupported kind $kind")
            }
        }
    }
}
