/*
 * Bundles many small deferred actions into one Function0 whose invoke dispatches on actionId and
 * casts target and argument to the types each branch expects. Several branches hand a fresh result
 * holder to a stored function and then complete it. One branch lazily builds the mediator's
 * request pipeline and sends debounced ad requests per zone. Others post one-shot UI notifications
 * guarded by BooleanRef flags, log sent reports before running a cleanup lambda, or store
 * billboard events and update element visibility and page registries. Nothing is checked before
 * the casts, so a wrong id and argument pairing fails with ClassCastException.
 */
package app.billboard

import adnetwork.state.AbstractRequestHandler
import adnetwork.state.AdNetworkConfigRepository
import adnetwork.state.RequestStateStore as AdNetworkManager
import adnetwork.state.AdFillResolver
import adnetwork.state.AdNetworkRegistry
import adnetwork.state.ConsentStatusStore
import adnetwork.state.ConnectionTypeHelper
import adnetwork.state.RequestResult
import app.tasks2.AdCallback
import app.tasks2.AdLoader
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import app.mediation.AdPresenter as AdTarget
import app.mediation2.AdRequestMediator
import com.sakhtplus.app.MainActivity
import app.common.Globals
import container.AdHost
import app.bootstrap.SdkComponentRegistry as Components
import app.bootstrap.ConfigReader as ConfigSource
import bootstrap.CoreComponentImpl
import app.bootstrap.CoreLifecycle
import app.bootstrap.PersistedList as PersistentList
import app.bootstrap.JsonObjectWrapper as TapsellConfig
import app.bootstrap.AsyncRunner
import helper.ApplicationInfoHelper as PackageInspector
import app.data.MutableTriple as ListenerHolder
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.report.Report
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import adstate.AdStateHolder as AppLifecycle
import app.logging.AppLog
import app.logging.LogEntryBuilder
import app.logging.LogLevel
import app.logging.LogTag
import mediator.RewardedAdProvider as MediatorComponent
import app.signal.SignalSubject
import reactive.SubjectState
import reactive.SubjectObserver
import app.work.ResourceProvider
import registry.Singletons
import reports.ReportList
import reports.SendReportsTask
import serialization.EventSerializer
import serialization.serialize
import app.media.TaskRunnable
import app.json.Duration
import app.billboard.BillboardConfigRequest as BillboardConfig
import app.privacy.ConsentHandler
import tapsell.adapter.AdAction
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

/** Deferred action selected by [actionId]; [target] and [argument] carry its inputs. */
class ActionLambda(
    val target: Any?,
    val actionId: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Takes the String argument before the id and forwards to the primary constructor with the
     * order swapped.
     */
    constructor(target: Any?, argument: String, actionId: Int) : this(target, actionId, argument)

    /**
     * Most branches return Unit. Branch 14 returns a File, branch 16 returns a map or null, and
     * branch 6 returns Unit after storing. Any id not listed, including negatives and values above
     * 28, falls to the else branch.
     */
    override fun invoke(): Any? = when (actionId) {
        // launch returns at once, and SendReportsTask runs asynchronously in the given scope with
        // the report list.
        24 -> {
            (target as CoroutineScope).launch(block = SendReportsTask(argument as ReportList, null))
            Unit
        }
        // Requests a rewarded ad for the zone id in argument on behalf of the AdLoader in target.
        // If the mediator component is missing, it logs an error and does nothing. Otherwise it
        // builds each shared dependency on first use, caches it in a static field, and reuses it
        // on later calls.
        22 -> {
            var mediator = Components.getComponent(MediatorComponent::class.java) as MediatorComponent?
            if (mediator == null) {
                Log.e(
                    "Tapsell",
                    "Unable to request for rewarded ad.",
                    TapsellException("Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.")
                )
                mediator = null
            }
            if (mediator != null) {
                if (com.google.android.gms.internal.auth.j.k == null) {
                    if (com.google.android.gms.internal.auth.o_2.w_3 == null) {
                        val adStore = com.google.android.gms.internal.auth.j.A()
                        if (ir.tapsell.sdk.T_2.k == null) {
                            // AdNetworkManager needs the registry, so the registry singleton is
                            // created first if absent.
                            if (Singletons.adNetworkRegistry == null) {
                                Singletons.adNetworkRegistry = AdFillResolver()
                            }
                            val registry = Singletons.adNetworkRegistry
                                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                            ir.tapsell.sdk.T_2.k = AdNetworkManager(registry)
                        }
                        val manager = ir.tapsell.sdk.T_2.k
                            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                        if (com.google.android.gms.internal.auth.o_2.u == null) {
                            if (android.support.v4.media.session.b_2.o == null) {
                                android.support.v4.media.session.b_2.o = AppLifecycle()
                            }
                            val appLifecycle = android.support.v4.media.session.b_2.o
                                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                            com.google.android.gms.internal.auth.o_2.u = AdNetworkRegistry(appLifecycle)
                        }
                        val networkRegistry = com.google.android.gms.internal.auth.o_2.u
                            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                        // Every lookup of Globals.coreComponent in this branch throws
                        // UninitializedPropertyAccessException if core initialization never set
                        // it.
                        if (Singletons.contextProvider == null) {
                            val component = Globals.coreComponent
                                ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
                            Singletons.contextProvider = ConnectionTypeHelper((component as CoreComponentImpl).context, 0)
                        }
                        val contextProvider = Singletons.contextProvider
                            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                        if (ir.tapsell.sdk.T_2.m == null) {
                            // The consent handler is an AdCallback. It needs the core context, a
                            // ConsentStatusStore built from coreService (created once), and a
                            // fresh PackageInspector.
                            if (Globals.userConsentHandler == null) {
                                val consentComponent = (Globals.coreComponent
                                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponentImpl
                                if (android.support.v4.media.session.b_2.r_2 == null) {
                                    val storeComponent = Globals.coreComponent
                                        ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
                                    android.support.v4.media.session.b_2.r_2 =
                                        ConsentStatusStore((storeComponent as CoreComponentImpl).coreService())
                                }
                                val consentStore = android.support.v4.media.session.b_2.r_2
                                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                                val inspectorComponent = Globals.coreComponent
                                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
                                val inspector = PackageInspector((inspectorComponent as CoreComponentImpl).context)
                                Globals.userConsentHandler = ConsentHandler(consentComponent.context, consentStore)
                            }
                            val consentHandler = Globals.userConsentHandler
                                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                            val lifecycleComponent = Globals.coreComponent
                                ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
                            val coreLifecycle = (lifecycleComponent as CoreComponentImpl).lifecycleProvider.get() as CoreLifecycle
                            if (android.support.v4.media.session.b_2.o == null) {
                                android.support.v4.media.session.b_2.o = AppLifecycle()
                            }
                            val appLifecycle = android.support.v4.media.session.b_2.o
                                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                            // ListenerHolder serves as a three-slot tuple here: the consent
                            // handler, the core lifecycle and the app lifecycle.
                            val lifecycleHolder = ListenerHolder()
                            lifecycleHolder.first = consentHandler
                            lifecycleHolder.second = coreLifecycle
                            lifecycleHolder.third = appLifecycle
                            ir.tapsell.sdk.T_2.m = lifecycleHolder
                        }
                        val lifecycleHolder = ir.tapsell.sdk.T_2.m
                            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                        val mediatorComponent = Globals.coreComponent
                            ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
                        val mediatorConfig = (mediatorComponent as CoreComponentImpl).config()
                        // AdRequestMediator is assembled from the six dependencies built above.
                        // That is why each of them is resolved, or throws, before this point.
                        com.google.android.gms.internal.auth.o_2.w_3 = AdRequestMediator(
                            adStore,
                            manager,
                            networkRegistry,
                            contextProvider,
                            lifecycleHolder,
                            mediatorConfig
                        )
                    }
                    val requestHandler = com.google.android.gms.internal.auth.o_2.w_3
                        ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                    val configComponent = Globals.coreComponent
                        ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
                    val tapsellConfig = (configComponent as CoreComponentImpl).config()
                    val requestHolder = ListenerHolder()
                    requestHolder.first = requestHandler
                    requestHolder.second = tapsellConfig
                    requestHolder.third = LinkedHashMap<Any?, Any?>()
                    com.google.android.gms.internal.auth.j.k = requestHolder
                }
                val requestHolder = com.google.android.gms.internal.auth.j.k
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                val zoneId = argument as String
                val loader = target as AdLoader
                // Action 8 wraps the real request for this zone and loader. It does not run here;
                // it is handed to the zone's subscription.
                val request = DispatchingLambda(requestHolder, 8, zoneId, loader)
                AppLog.logger.trace(
                    "Mediator",
                    "Request",
                    "Ad request was invoked.",
                    *arrayOf(Pair("ZoneId", zoneId))
                )
                // Requests per zone are debounced through a subject keyed by zone id.
                val debouncers = requestHolder.third as LinkedHashMap<String, SignalSubject>
                // The subject is created and subscribed only when the zone has no entry yet, so
                // repeated requests for a zone share one subscription.
                if (!debouncers.containsKey(zoneId)) {
                    debouncers[zoneId] = SignalSubject()
                    val subject = debouncers[zoneId] as SignalSubject?
                    if (subject != null) {
                        val config: ConfigSource = requestHolder.second as TapsellConfig
                        // The timeout comes from the adRequestDebounceTime config key, with a
                        // fallback built from 300L.
                        subject.setTimeout(
                            config.getDuration("adRequestDebounceTime", com.google.android.gms.internal.auth.j.p(300L))
                        )
                        Globals.subscribe(subject, DispatchingLambda(requestHolder, 7, zoneId, request))
                    }
                }
                (debouncers[zoneId] as SignalSubject?)?.emit(java.lang.Boolean.TRUE)
            }
            Unit
        }
        21 -> {
            (target as AdRequestMediator).requestAd(argument as ListenerHolder)
            Unit
        }
        // The loader is given the string form of the network errors, not the RequestResult itself.
        20 -> {
            (target as AdLoader).notifyError((argument as RequestResult).adNetworkErrors.toString())
            Unit
        }
        // The completed flag makes fill delivery one-shot. The first call flips it and posts
        // action 6 with the ad id to the UI thread; later calls on the same loader do nothing.
        19 -> {
            val adId = (argument as AdFillInfo).requestId
            val loader = target as AdLoader
            val completed = loader.completed
            if (!completed.element) {
                completed.element = true
                loader.activity.runOnUiThread(TaskRunnable(loader.flutterResult, 6, adId))
            }
            Unit
        }
        // The provider's BooleanRef applies the same one-shot guard. It posts action 7 with the
        // state ref to the activity's UI thread.
        18 -> {
            val provider = target as AdCallback
            val done = provider.replied
            if (!done.element) {
                done.element = true
                (provider.activity as MainActivity).runOnUiThread(
                    TaskRunnable(provider.flutterResult, 7, provider.rewardEarned)
                )
            }
            Unit
        }
        // Logs how many reports of each class were sent. For example, two reports of class A and
        // one of B log {A=2, B=1}. The cleanup lambda runs only after logging.
        17 -> {
            val grouped = target as List<*>
            AppLog.logger.info(
                "Mediator",
                "Report",
                "Reports were successfully sent.",
                *arrayOf(
                    Pair(
                        "Count",
                        grouped.groupBy { (it as Report)::class.simpleName }.mapValues { it.value.size }
                    )
                )
            )
            (argument as ReportCleanupLambda).invoke()
            Unit
        }
        // Builds a map from package name to installed by asking the inspector about six fixed
        // packages, where null package info means not installed. The map is always built, but null
        // is returned instead when the app is restricted or appsQueryEnabled (default true) is
        // off.
        16 -> {
            val repository = target as AdNetworkConfigRepository
            val inspector = repository.appInfo
            val installed = buildMap<String, Boolean> {
                listOf(
                    "com.android.vending",
                    "com.farsitel.bazaar",
                    "ir.mservices.market",
                    "ir.divar",
                    "cab.snapp.passenger",
                    "com.dotin.wepod"
                ).map { put(it, inspector.getPackageInfo(it) != null) }
            }
            val allowed = !PackageInspector.isRestricted(repository.appInfo)
            val config: ConfigSource = argument as TapsellConfig
            // `and` does not short-circuit, so the config flag is read even when the app is
            // restricted.
            if (!(allowed and config.getBoolean("appsQueryEnabled", true))) null else installed
        }
        // Hands a pending value to the observer once and then clears it. When nothing is pending,
        // the AdCallback's key is cleared instead.
        15 -> {
            val subjectState = target as SubjectState
            val value = subjectState.pendingValue
            if (value == null) {
                (argument as SubjectObserver).key = null
            } else {
                subjectState.subscription.observer.invoke(value)
                subjectState.pendingValue = null
            }
            Unit
        }
        // Only entries with both a group and a delay are queued. The entry is appended to the
        // tag's pending list. The tag's timer subject is created on first use with that entry's
        // delay in milliseconds and subscribed to action 5. Later entries for the tag reuse that
        // timer, so their own delay is ignored.
        13 -> {
            val entryBuilder = target as LogEntryBuilder
            val tag = entryBuilder.group
            val delay = entryBuilder.delay
            if (tag != null && delay != null) {
                val logger = argument as AppLog
                logger.pending.getOrPut(tag) { ArrayList() }.add(entryBuilder)
                logger.timers.getOrPut(tag) {
                    SignalSubject().apply {
                        setTimeout(Duration(delay.toLong(), TimeUnit.MILLISECONDS))
                        Globals.subscribe(this, DispatchingLambda(logger, 5, tag, entryBuilder))
                    }
                }.emit(java.lang.Boolean.TRUE)
            }
            Unit
        }
        // The stored AdAction runs only when the callback's key equals argument. If no action is
        // stored, nothing happens.
        12 -> {
            val adCallback = target as SubjectObserver
            if (adCallback.key == argument) {
                (adCallback.callback as AdAction?)?.invoke()
            }
            Unit
        }
        // Builds the one-time request and enqueues it with WorkManager for the provider's context.
        11 -> {
            androidx.work.WorkManager.getInstance((target as ResourceProvider).context)
                .enqueue((argument as androidx.work.OneTimeWorkRequest.Builder).build())
            Unit
        }
        // Logs a failed clock synchronization synchronously, with the throwable and the host
        // attached.
        10 -> {
            val entry = AppLog.logger.newErrorEntry()
            entry.message = "Synchronization was failed"
            entry.tags = entry.tags + LogTag("Clock")
            entry.throwable = target as Throwable
            entry.extra("host", argument as String)
            entry.synchronous = true
            entry.log()
            Unit
        }
        // Makes the loader's WebView visible and then attaches it to the container. Android's
        // addView throws if that view already has a parent.
        9 -> {
            val loader = target as WebViewLoader
            loader.webView?.visibility = View.VISIBLE
            loader.webView?.invalidate()
            (argument as FrameLayout).addView(loader.webView)
            Unit
        }
        // Registers the session entry in pagesByAdId under its own id. Branch 0 undoes this by
        // removing the id.
        8 -> {
            val pages = (target as PageRegistry).pagesByAdId
            val entry: BillboardElement = argument as AdViewController
            Globals.register(pages, entry.adId, entry)
            Unit
        }
        7 -> {
            val message = (argument as FailedAdInfo).message
            ((target as AdTarget) as AbstractRequestHandler).reportImpressionFailed(message)
            Unit
        }
        // Stores a new billboard event unless storage already contains an equal one, in which case
        // it only warns. When storage has reached maxStoredEventsCount (default 1500), it is wiped
        // before adding. For example, with 1500 stored events the next new one leaves storage
        // holding just that event. After adding, the notifier emits Unit.
        6 -> {
            val host = target as CallbackReportQueue
            val reports = host.reports as AdHost
            val event = argument as Event
            val storage = reports.second as PersistentList<Event>
            val contains = storage.contains(event)
            val added = Unit
            // The serializer is Lazy, so it is only created when an event is first logged.
            val serializer = reports.third as Lazy<EventSerializer>
            if (contains) {
                AppLog.logger.warn(
                    "Billboard",
                    "Event",
                    "Duplicate ad event was provided",
                    *arrayOf(Pair("event", serializer.value.serialize(event)))
                )
            } else {
                val size = storage.size
                val config: ConfigSource = reports.first as BillboardConfig
                if (size >= config.getInt(1500, "maxStoredEventsCount")) {
                    AppLog.logger.warn("Billboard", "Event", "Too many events are already pending. The storage will be wiped out.")
                    storage.clear()
                }
                val entry = AppLog.logger.newEntry()
                entry.message = "New event was provided"
                entry.addTags(LogTag("Billboard"), LogTag("Event"))
                entry.extra("event", serializer.value.serialize(event))
                entry.level = LogLevel.TRACE
                entry.log()
                storage.add(event)
                (host.notifier as SignalSubject).emit(added)
            }
            added
        }
        // The element is marked APPEARED even when its view stays hidden. The view is shown only
        // if the element is visible in the current orientation.
        5 -> {
            val appearance = VisibilityEvent.APPEARED
            val element = target as BillboardElement
            element.updateAppearance(appearance)
            if (element.isVisibleInOrientation(argument as Context)) {
                element.elementView?.apply {
                    visibility = View.VISIBLE
                }
            }
            Unit
        }
        // The click is ignored when the back button is not visible in the current orientation.
        4 -> {
            val button: BillboardElement = target as BackButtonBillboard
            val context = argument as Context
            if (button.isVisibleInOrientation(context)) {
                button.onClick(context)
            }
            Unit
        }
        // Logs how many callback reports were sent, then runs the cleanup lambda.
        3 -> {
            AppLog.logger.info(
                "Billboard",
                "Callback",
                "Callback reports were successfully sent.",
                *arrayOf(Pair("Count", (target as List<*>).size))
            )
            (argument as ReportCleanupLambda).invoke()
            Unit
        }
        // Queues an error log of the message on AsyncRunner, then forwards the same message to the
        // JS interface's callbacks.
        2 -> {
            val message = argument as String
            AsyncRunner.run(ErrorLogAction(message, 0))
            (target as BillboardJsInterface).callbacks?.invoke(message)
            Unit
        }
        // Logs the clicked element's id together with its onClick value.
        1 -> {
            AppLog.logger.debug(
                "Billboard",
                "Webview ad element was clicked.",
                *arrayOf(
                    Pair("ElementId", argument as String),
                    Pair("OnClick", target as String)
                )
            )
            Unit
        }
        // Removing an id that is not registered leaves the map unchanged.
        0 -> {
            (target as PageRegistry).pagesByAdId.remove(argument as String)
            Unit
        }
        else -> throw IllegalArgumentException("Unknown actionId: $actionId")
    }
}
