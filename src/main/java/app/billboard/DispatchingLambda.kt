/*
 * Routes many unrelated callbacks through one Function1, in which caseIndex picks the branch and
 * owner, callback and extra are cast to whatever that branch expects. The branches show a loaded
 * web view or playable page, map ad response models to the requested AdType, and flush debounced
 * log entries. Others build a Waterfall from a response, clear pending request or billing entries
 * before forwarding a result, start a rewarded ad request in a mediator, and wire callbacks onto a
 * CallbackScope. Each caseIndex must be paired with matching argument types, because any mismatch
 * fails with a ClassCastException at the cast.
 */
package app.billboard

import android.widget.FrameLayout
import ads.AdType
import app.bootstrap.AsyncRunner
import app.bootstrap.CoreLifecycle
import app.bootstrap.WorkActionRunner
import app.core.RequestListener
import app.data.MutableTriple
import app.logging.AggregatedLogEntry
import app.logging.AppLog
import app.logging.LogEntryBuilder
import app.logging.LogLevel
import app.logging.LogTag
import app.mediation2.AdRequestMediator as AdMediator
import app.common.AdHolder
import app.json.RandomIds as IdGenerator
import adnetwork.state.GdprConsentTask
import app.waterfall.WaterfallCallback
import adnetwork.state.AdNetworkConfigRepository as WaterfallMapper
import ir.tapsell.mediation.ad.request.state.InactiveAppStatusError
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.billboard.ad.load.AdRequest.Banner
import ir.tapsell.mediation.billboard.ad.load.AdRequest.Interstitial
import ir.tapsell.mediation.billboard.ad.load.AdRequest.Native
import ir.tapsell.mediation.billboard.ad.load.AdRequest.PreRoll
import ir.tapsell.mediation.billboard.ad.load.AdRequest.Rewarded
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.core.CoreUtils.Companion.parseAppStatus
import ir.tapsell.mediation.network.model.WaterfallResponse
import ir.tapsell.sdk.ViewUtils
import kotlin.jvm.internal.Lambda
import app.billboard.ElementFactory as AdResponseMapper

/**
 * Function object shared by several callbacks; [caseIndex] selects which one runs.
 */
class DispatchingLambda(val owner: Any?, val caseIndex: Int, val callback: Any?, val extra: Any?) : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * Any caseIndex not listed, including a negative one or one above 10, falls into the else
     * branch, which treats argument as a CallbackScope.
     */
    override fun invoke(argument: Any?) {
        when (caseIndex) {
            0 -> {
                val loader = owner as WebAdView
                AppLog.logger.debug("Billboard", "Webview", "Webview loaded successfully", "ElementTag" to loader.tag)
                // When bridge is null the load call is skipped, but the completion callback and
                // the display of the FrameLayout still run, in that order.
                loader.bridge?.call("load", loader.loadParams)
                (callback as ActionLambda).invoke()
                ViewUtils.display(extra as FrameLayout, loader.layoutParams)
                return Unit
            }
            1 -> {
                val responses = argument as List<AdResponseModel>
                val mapped = responses.map { model ->
                    val mapper = (callback as BillboardNetwork).mapper as AdResponseMapper
                    // The AdType comes from the request subclass held in extra, so a Native
                    // request maps every model as AdType.NATIVE. An unknown subclass throws
                    // NoWhenBranchMatchedException and aborts the whole map, so the owner never
                    // receives a partial list.
                    val type = when (extra) {
                        is Banner -> AdType.BANNER
                        is Interstitial -> AdType.INTERSTITIAL
                        is Native -> AdType.NATIVE
                        is PreRoll -> AdType.PRE_ROLL
                        is Rewarded -> AdType.REWARDED
                        else -> throw NoWhenBranchMatchedException()
                    }
                    mapper.buildAdResponse(model, type)
                }
                (owner as AdDispatchLambda).invoke(mapped)
                return Unit
            }
            2 -> {
                // Single-model form of case 1: one AdResponseModel is mapped with the same type
                // rule and passed to a DispatchLambda.
                val model = argument as AdResponseModel
                val mapper = (callback as BillboardNetwork).mapper as AdResponseMapper
                val type = when (extra) {
                    is Banner -> AdType.BANNER
                    is Interstitial -> AdType.INTERSTITIAL
                    is Native -> AdType.NATIVE
                    is PreRoll -> AdType.PRE_ROLL
                    is Rewarded -> AdType.REWARDED
                    else -> throw NoWhenBranchMatchedException()
                }
                val adResponse = mapper.buildAdResponse(model, type)
                (owner as DispatchLambda).invoke(adResponse)
                return Unit
            }
            3 -> {
                val loader = owner as WebAdView
                AppLog.logger.debug("Billboard", "Webview", "Webview loaded successfully", "ElementTag" to loader.tag)
                // Works like case 0, but the load call is bracketed by two extra bridge calls:
                // impression before it, and isDisplayed after the view has been displayed.
                loader.bridge?.call("Controller.impression")
                loader.bridge?.call("load", loader.loadParams)
                (callback as ActionLambda).invoke()
                ViewUtils.display(extra as FrameLayout, loader.layoutParams)
                loader.bridge?.call("Controller.isDisplayed")
                return Unit
            }
            4 -> {
                val page = owner as PlayablePage
                AppLog.logger.debug("Billboard", "Webview", "Webview loaded successfully", "ElementTag" to page.tag)
                (callback as ActionLambda).invoke()
                // This branch makes no bridge call. Instead, a ControllerAction for the page is
                // registered as an observer before the page's view is displayed.
                val action = ControllerAction(page, 1)
                AdHolder.addObserver(Singletons.helper, FunctionAdapter(action, 0))
                ViewUtils.display(extra as FrameLayout, page.layoutParams)
                return Unit
            }
            5 -> {
                // Flushes the entries collected under key. With zero or one pending entry, the
                // triggering entry is dispatched alone. With two or more, an AggregatedLogEntry is
                // dispatched instead, carrying the new entry's message, tags, level and error. For
                // example, three pending entries yield one aggregated dispatch. A missing key
                // throws at the !! and is logged as an error entry.
                val key = callback as String
                val logger = owner as AppLog
                val pending = logger.pendingEntries
                try {
                    val entries = pending[key]!!
                    val entry = extra as LogEntryBuilder
                    if (entries.size < 2) {
                        logger.dispatch(entry)
                    } else {
                        val aggregated: LogEntryBuilder = AggregatedLogEntry(
                            logger,
                            entries,
                            entry.message,
                            entry.tags,
                            entry.level,
                            entry.error,
                            entry.logcatLevel
                        )
                        // The forced and silent flags are copied from the first pending entry
                        // only. They can be switched on here but are never cleared.
                        if (entries.first().forced) {
                            aggregated.forced = true
                        }
                        if (entries.first().silent) {
                            aggregated.silent = true
                        }
                        entry.onAggregate?.invoke(aggregated)
                        logger.dispatch(aggregated)
                    }
                } catch (e: Exception) {
                    logger.log(LogEntryBuilder(
                        logger = logger,
                        message = e.message ?: "",
                        level = LogLevel.ERROR,
                        error = e
                    ))
                }
                // The debounce job and the pending list are removed even after a failure, so the
                // next entry under this key starts a fresh batch.
                logger.debounceJobs.remove(key)
                pending.remove(key)
                return Unit
            }
            6 -> {
                val response = argument as WaterfallResponse
                val type = response.adType()
                val items = (extra as WaterfallMapper).convertToAdConfigs(response.items())
                val zoneId = callback as String
                // The zone id comes from callback, while the id, the ad type and the mapped items
                // come from the response.
                val waterfall = Waterfall(response.id, zoneId, type, items)
                (owner as WaterfallCallback).invoke(waterfall)
                return Unit
            }
            7 -> {
                val value = argument as Boolean
                ((owner as MutableTriple).third as LinkedHashMap<String, *>).remove(callback as String)
                (extra as Function1<Boolean, Unit>).invoke(value)
                return Unit
            }
            8 -> {
                // Starts a request for one rewarded ad in the zone held by callback, using a fresh
                // id from IdGenerator. If the app status is disabled, the listener is notified
                // asynchronously and InactiveAppStatusError is thrown to the caller, so no task is
                // submitted.
                val mediator = (owner as MutableTriple).first as AdMediator
                val zoneId = callback as String
                val requestId = IdGenerator.randomUuid()
                val request = MutableTriple()
                request.first = requestId
                request.second = AdType.REWARDED
                request.third = zoneId
                val listener = extra as RequestListener
                val logger = AppLog.logger
                val zone = request.third as String
                logger.log(LogEntryBuilder(
                    logger = logger,
                    message = "New ad request was received",
                    tags = setOf(LogTag("Mediator"), LogTag("Request")),
                    level = LogLevel.INFO,
                    properties = mapOf("Type" to request.second, "Zone" to zone, "Count" to 1)
                ))

                if (mediator.config.parseAppStatus().isDisabled()) {
                    AsyncRunner.execute(ListenerCall(listener, 29))
                    throw InactiveAppStatusError
                }
                val queue = mediator.userConsentCourier
                val dispatcher = queue.second as CoreLifecycle
                // A GdprConsentTask is submitted to the dispatcher before the fetch is queued. The
                // fetch waits on the gate's readiness queue and reports through the handler built
                // from the mediator, the request and the listener.
                val task = GdprConsentTask(1, queue)
                AsyncRunner.submit(task)
                val resultHandler = androidx.work.a_2(mediator, 2, request, listener)
                val provider = mediator.coroutineScope!!
                val gate = provider.taskScheduler as CoreLifecycle
                gate.readyActions.runWhenDone(WorkActionRunner(provider, zone, request.first as String, resultHandler, 2))
                return Unit
            }
        }
    }
}
