/*
 * Packs many deferred actions into one function object. Constructors fill four untyped slots and a
 * kind, and invoke casts the slots back to what that kind's branch expects, so a mismatch throws
 * at invoke time. Kinds 0 and 1 enqueue unique WorkManager work. Kind 2 looks up a cached
 * waterfall or parks the request, kind 3 dispatches an intent by launch type, kinds 4 to 7 settle
 * ad requests, and any other kind shows a full-screen ad.
 */
package app.bootstrap

import app.mediation2.AdEventListener
import app.tasks.AdStateRunnable
import adnetwork.state.AbstractRequestHandler
import adnetwork.state.RequestErrorHandler
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.billboard.MultiTask
import app.waterfall.WaterfallRepository
import app.json.DeferredAction
import app.launch.ForegroundServiceStarter
import app.launch.LaunchType
import app.logging.AppLog
import app.mediation.AdPresenter
import app.scheduler.TaskSpec
import app.work.ResourceProvider
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adapter.legacy.adaptation.FullScreenAdProviderShowListener
import ir.tapsell.sdk.Tapsell
import ir.tapsell.sdk.TapsellShowOptions
import ir.tapsell.sdk.bannerads.TapsellBannerView
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAd
import kotlin.jvm.internal.Ref
import tapsell.adapter.AdStore
import tapsell.adapter.FullScreenAdInfo
import tapsell.adapter.LegacyBannerAdapter
import tapsell.adapter.NativeAdInfo
import tapsell.adapter.PreRollAdProvider
import tapsell.adapter.NativeVideoAdStore
import tapsell.adapter.failRequest
import tapsell.adapter.onRequestSuccess

// Runs one of several work and ad actions, selected by [kind], on the captured values.
class WorkActionRunner : () -> Unit {

    val kind: Int
    val owner: Any?
    val key: Any?
    val value: Any?
    val extra: Any?

    constructor(owner: Any?, key: Any?, value: Any?, extra: Any?, kind: Int) {
        // General form: slots are stored exactly as passed, so each caller must place values where
        // the chosen kind's casts expect them.
        this.kind = kind
        this.owner = owner
        this.key = key
        this.value = value
        this.extra = extra
    }

    constructor(key: String, owner: Any?, value: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.key = key
        this.owner = owner
        this.value = value
        this.extra = extra
    }

    constructor(
        listener: AdEventListener,
        key: String,
        adapter: LegacyBannerAdapter,
        banner: TapsellBannerView,
    ) {
        // Fixes kind 6, placing adapter, banner and listener in owner, value and extra to match
        // that branch's casts.
        kind = 6
        owner = adapter
        this.key = key
        value = banner
        extra = listener
    }

    constructor(
        store: AdStore,
        listener: AdEventListener,
        key: String,
        message: String?,
    ) {
        // Fixes kind 7; the message may be null and is kept in extra.
        kind = 7
        owner = store
        value = listener
        this.key = key
        extra = message
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val workManager = WorkManager.getInstance((owner as ResourceProvider).context)
                // The policy is read from the Ref holder's element at invoke time, so a value set
                // into the holder after construction is the one used.
                val existingPolicy = (value as Ref.ObjectRef<*>).element as ExistingPeriodicWorkPolicy
                val builtRequest = (extra as PeriodicWorkRequest.Builder).build()
                workManager.enqueueUniquePeriodicWork(key as String, existingPolicy, builtRequest)
            }

            1 -> {
                val workManager = WorkManager.getInstance((owner as ResourceProvider).context)
                // A null policy from the options falls back to KEEP, which leaves existing
                // unfinished work of the same name in place.
                val existingPolicy = (value as TaskSpec).existingWorkPolicy ?: ExistingWorkPolicy.KEEP
                val builtRequest = (extra as OneTimeWorkRequest.Builder).build()
                // beginUniqueWork only builds a continuation; nothing is scheduled until enqueue
                // is called on it.
                workManager.beginUniqueWork(key as String, existingPolicy, builtRequest).enqueue()
            }

            2 -> {
                val mediator = owner as WaterfallRepository
                val waterfalls = mediator.waterfalls
                val zoneId = key as String
                val cachedWaterfall = waterfalls.get(zoneId) as Waterfall?
                val waterfallManager = extra as androidx.work.a_2

                // filled is null both when the zone has no cached waterfall and when b returns
                // null for it; either case takes the deferred path below.
                val filled = cachedWaterfall?.let { cached ->
                    waterfallManager.b(cached)
                }

                // Whatever the cache lookup gave, a kind 8 MultiTask for this request id is always
                // queued on the callbacks' readyActions after this block.
                val requestId = value as String
                if (filled == null) {
                    AppLog.logger.warn(
                        "Mediator",
                        "Waterfall",
                        "No waterfall was available in cache for requested zone id",
                        "zoneId" to zoneId,
                        "requestId" to requestId,
                    )

                    val pending = mediator.pendingCompletions as LinkedHashMap<String, DeferredAction>
                    // getOrPut keeps one DeferredAction per zone id, so repeated misses for the
                    // same zone add their kind 7 MultiTask to that same action.
                    pending.getOrPut(zoneId) { DeferredAction() }
                        .runWhenDone(MultiTask(mediator, 7, zoneId, waterfallManager))
                }
                (mediator.taskScheduler as CoreLifecycle).readyActions.runWhenDone(
                    MultiTask(mediator, 8, zoneId, requestId)
                )
            }

            3 -> {
                // valueOf throws IllegalArgumentException unless key is exactly the name of a
                // LaunchType constant.
                val type = LaunchType.valueOf(key as String)
                val intent = value as Intent
                val activity = owner as Activity
                when (type) {
                    LaunchType.ACTIVITY -> activity.startActivity(intent, extra as Bundle?)

                    LaunchType.BROADCAST,
                    LaunchType.CALLBACK -> activity.sendBroadcast(intent)

                    LaunchType.SERVICE -> activity.startService(intent)

                    LaunchType.FOREGROUND_SERVICE -> {
                        // Below API 26 (Android O) a plain startService is used instead of the
                        // foreground starter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ForegroundServiceStarter.INSTANCE.startService(activity, intent)
                        } else {
                            activity.startService(intent)
                        }
                    }

                    else -> {}
                }
            }

            4 -> {
                val registry = owner as NativeVideoAdStore
                // An empty set yields null and the branch does nothing; otherwise the first id in
                // the set's iteration order is used.
                val zoneId = (registry.pendingRequestIds as HashSet<*>).firstOrNull() as String?
                if (zoneId != null) {
                    val ads = registry.ads as MutableMap<String, Any?>
                    val ad = value as TapsellNativeVideoAd
                    val name = key as String
                    // The ad is stored before success is reported, so it is already in loadedAds
                    // when onRequestSuccess runs.
                    ads[zoneId] = NativeAdInfo(name, ad)
                    (extra as AbstractRequestHandler).onRequestSuccess(zoneId)
                    AsyncRunner.execute(AdStateRunnable(registry, 2, zoneId))
                }
            }

            5 -> {
                // Null, empty or whitespace-only keys fail the request: "  " gives the message
                // "Invalid value was received:   ", while "abc" is stored under the request id and
                // reported as a success.
                val received = key as String?
                val trimmedValue = if (received != null && !received.isBlank()) received else null
                val handler: AbstractRequestHandler = owner as RequestErrorHandler
                val requestId = value as String
                if (trimmedValue != null) {
                    (extra as PreRollAdProvider).requests[requestId] = trimmedValue
                    handler.onRequestSuccess(requestId)
                } else {
                    handler.failRequest(requestId, "Invalid value was received: $received")
                }
            }

            6 -> {
                val adapter = owner as LegacyBannerAdapter
                val zoneId = key as String
                // The banner is stored before success is reported, and the zone's shown flag is
                // set only after onRequestSuccess returns.
                adapter.requests[zoneId] = value as TapsellBannerView
                (extra as AbstractRequestHandler).onRequestSuccess(zoneId)
                adapter.shown.getValue(zoneId).value = true
            }

            7 -> {
                val message = (extra as String?) ?: ""
                (value as AbstractRequestHandler).failRequest(key as String, message)
            }

            else -> {
                // Default branch: owner must be the Activity and key the ad info supplying zone
                // and ad ids. The listener and store are wrapped into the show callback.
                val info = key as FullScreenAdInfo
                val options = TapsellShowOptions()
                val listener = value as AdPresenter
                val provider = extra as AdStore
                val callback = FullScreenAdProviderShowListener(listener, provider)
                val activity = owner as Activity
                val adId = info.adId
                Tapsell.showAd(activity, info.zoneId, adId, options, callback)
            }
        }
    }
}
