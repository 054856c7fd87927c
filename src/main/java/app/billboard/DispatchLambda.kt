/*
 * One Function1 class that holds many small callbacks. The kind chosen at construction picks a
 * branch of invoke, and that branch casts both target and p1 to the types it needs. If kind,
 * target and argument do not match, the mismatch shows only when the callback runs. Branches clean
 * up ad and page maps, cancel or close OkHttp objects, update player widgets, register billboard
 * callbacks, schedule work and flush stored preferences.
 */
package app.billboard

import android.widget.Button
import android.widget.ImageView
import util.CollectionHelpers
import onboard.OnboardAdsManager
import maps.MapLists
import app.logging.AppLog
import app.logging.LogAggregate
import app.logging.LogLevel
import app.logging.LogTag
import adnetwork.state.MediationProxySelector
import app.tasks.TaskRunnable
import app.bootstrap.AsyncRunner
import app.bootstrap.TapsellStorage as StoredDataManager
import ir.tapsell.mediation.billboard.ad.callback.CallbackScheduler as BillboardCallbackHandler
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.sdk.AdClickObserver as RewardChecker
import app.billboard.PageRegistry as PageManager
import app.billboard.BillboardEvents as AdCallbacks
import app.billboard.AdZone as FlatAd
import app.bootstrap.ConfigReader
import app.bootstrap.PersistedList
import app.bootstrap.StoredMap
import app.logging.LogEntryBuilder
import app.work.ResourceProvider
import android.content.SharedPreferences
import java.util.Locale
import okhttp3.Call
import okhttp3.Response

class DispatchLambda(
    private val target: Any?,
    private val kind: Int
) : Function1<Any?, Unit> {

    /**
     * Target and p1 are cast again on every call. Kinds 0 and 13, 12 and 28, and 23 and 25 run the
     * same code, and any kind outside 0 to 28 reaches the else branch.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val p = (p1 as String)
                val t = this.target as AdStateTracker
                // Drops the pending task keyed by this string; a key that is not present leaves
                // the map unchanged.
                t.pendingTasks.remove(p)
            }
            1 -> {
                val p = (p1 as String)
                val t = this.target as PageManager
                // Does not act on the PageManager directly: it posts a new ActionLambda with mode
                // 0 and the id to AsyncRunner.
                AsyncRunner.post { ActionLambda(t, 0, p)() }
            }
            2 -> {
                (this.target as Call).cancel()
            }
            3 -> {
                (this.target as Response).close()
            }
            4 -> {
                val p = (p1 as PlaybackPosition)
                val t = this.target as ButtonElement
                val text = t.text
                // Only text that holds a %s placeholder is rewritten, so plain labels stay fixed
                // while playback advances.
                if (text != null && text.contains("%s")) {
                    val locale = Locale("fa")
                    val duration = p.duration
                    val position = p.position
                    // The remaining milliseconds are divided by 1000 with integer division and
                    // clamped to zero once position reaches duration. For example, duration 15000
                    // and position 4200 pass 10. The fa locale sets the digits used by the
                    // formatted number.
                    val remaining = String.format(
                        locale,
                        "%d",
                        (if (duration > position)
                            com.google.android.gms.internal.auth.j.w((duration - position) / 1000)
                        else
                            com.google.android.gms.internal.auth.j.w(0L)).amount
                    )
                    // When the view is not a Button, the replacement is skipped and the text stays
                    // as it was.
                    val button = t.view as? Button
                    if (button != null) {
                        button.text = text.replace("%s", remaining)
                    }
                }
            }
            5 -> {
                val p = (p1 as String)
                val handler = this.target as BillboardCallbackHandler
                // When no page exists for this id, nothing is registered and only a warning is
                // logged.
                val page = handler.flatAdHolder.getPage(p)
                if (page != null) {
                    val flatAd = page.flatAd
                    // Each callback type is filed under the zone id in its own map of the callback
                    // store, with its own action kind. Click goes to clickedListeners with kind 1,
                    // Closure to closedListeners with kind 2, Failure to errorListeners with kind 5,
                    // and Impression to impressionListeners with kind 0.
                    flatAd.callbacks.onEach {
                        val store = handler.callbackStore
                        val zoneId = flatAd.zoneId
                        when (it) {
                            is Callback.Click -> {
                                val tag = it.url
                                val action = ClickDispatcher(handler, flatAd, it, 1)
                                CollectionHelpers.addItem(
                                    MapLists.getOrCreate(
                                        (store.clickedListeners as LinkedHashMap<String?, Any?>),
                                        zoneId
                                    ),
                                    UrlMatchAction(
                                        tag,
                                        action,
                                        1
                                    )
                                )
                            }
                            is Callback.Closure -> {
                                val tag = it.url
                                val action = ClosureDispatcher(handler, flatAd, it, 1)
                                CollectionHelpers.addItem(
                                    MapLists.getOrCreate(
                                        (store.closedListeners as LinkedHashMap<String?, Any?>),
                                        zoneId
                                    ),
                                    UrlMatchAction(
                                        tag,
                                        action,
                                        2
                                    )
                                )
                            }
                            is Callback.Failure -> {
                                val tag = it.url
                                val action = FailureDispatcher(handler, flatAd, it, 1)
                                CollectionHelpers.addItem(
                                    MapLists.getOrCreate(
                                        (store.errorListeners as LinkedHashMap<String?, Any?>),
                                        zoneId
                                    ),
                                    UrlMatchAction(
                                        tag,
                                        action,
                                        5
                                    )
                                )
                            }
                            is Callback.Impression -> {
                                val tag = it.url
                                val action = ImpressionLambda(handler, flatAd, it, 1)
                                CollectionHelpers.addItem(
                                    MapLists.getOrCreate(
                                        (store.impressionListeners as LinkedHashMap<String?, Any?>),
                                        zoneId
                                    ),
                                    UrlMatchAction(
                                        tag,
                                        action,
                                        0
                                    )
                                )
                            }
                            is Callback.Custom -> {
                                // Custom callbacks are not matched by URL. They are registered
                                // against their trigger time with a TaskRunnable bound to the
                                // handler, the ad and the callback.
                                val trigger = it.triggerTime
                                val task = TaskRunnable(handler, 0, flatAd, it)
                                handler.customTriggers.schedule(trigger, zoneId, TimerTarget.AD, task)
                            }
                        }
                    }
                } else AppLog.instance.warn("Billboard", "Callback", "No onboard ad was found on show init.")
            }
            6 -> {
                val p = (p1 as Boolean)
                val t = this.target as CallbackReportQueue
                // The Boolean argument is ignored; any call schedules BillboardWorkSpec.
                (t.context as ResourceProvider).schedule(BillboardWorkSpec.callbackReport)
            }
            7 -> {
                val p = (p1 as Throwable)
                val t = this.target as PageAction
                AppLog.instance.error("Billboard", "Callback", "Failure trying to send callback reports.", p)
                // After logging the error, the page index is passed to the target's requeue.
                t.target.requeue(t.pageIndex)
            }
            8 -> {
                val p = (p1 as String)
                val t = this.target as AdCallbacks
                // Removes the id from all seven per-ad maps. Keep this list in step with the maps
                // AdCallbacks holds, or entries for this id will stay behind.
                t.clickedListeners.remove(p)
                t.pausedListeners.remove(p)
                t.rewardListeners.remove(p)
                t.errorListeners.remove(p)
                t.closedListeners.remove(p)
                t.impressionListeners.remove(p)
                t.expireHandlers.remove(p)
            }
            9 -> {
                val t = this.target as CallbackReportQueue
                val resourceProvider = t.context as ResourceProvider
                val config = t.config as ConfigReader
                // Schedules an EventPosterTaskSpec built from the stored eventRequestRetryCount
                // value.
                resourceProvider.schedule(
                    EventPosterTaskSpec(
                        config.getInt(
                            2,
                            "eventRequestRetryCount"
                        )
                    )
                )
            }
            10 -> {
                val t = this.target as IconAd
                // With a null label nothing changes, including the state flag.
                if (t.label != null) {
                    val imageView = (t.viewAsView as ImageView)
                    // Shows iconName when the flag is set and label otherwise, then flips the
                    // flag, so successive calls alternate between the two drawables.
                    if (t.isOnClickState) {
                        val context = imageView.context
                        imageView.setImageDrawable(IconResolver.getIconDrawable(context, t.iconName))
                    } else {
                        val context = imageView.context
                        imageView.setImageDrawable(IconResolver.getIconDrawable(context, t.label))
                    }
                    t.isOnClickState = !t.isOnClickState
                }
            }
            11 -> {
                val p = (p1 as String)
                val t = this.target as OnboardAdsManager
                OnboardAdsManager.handleAdId(t, p)
            }
            12 -> {
                val t = this.target as ActionLambda
                t.invoke()
            }
            13 -> {
                val p = (p1 as String)
                val t = this.target as AdStateTracker
                t.pendingTasks.remove(p)
            }
            14 -> {
                val p = (p1 as Throwable)
                val t = this.target as WebAdView
                // The throwable becomes the cause of the wrapping exception, so its stack trace is
                // reported along with it.
                val tapsellException = TapsellException("Javascript load failure", p)
                t.reportError(tapsellException)
            }
            15 -> {
                val p = (p1 as Throwable)
                val t = this.target as PlayablePage
                // Wraps the error the same way as the native ad view branch, here for the playable
                // web view.
                val tapsellException = TapsellException("Javascript load failure", p)
                t.reportError(tapsellException)
            }
            16 -> {
                val t = this.target as PlayerView
                t.updateAspectRatio()
            }
            17 -> {
                val p = (p1 as PlaybackPosition)
                val t = this.target as ProgressIndicatorView
                // Sets the percentage played, truncated to a whole number: position 3000 of
                // duration 12000 gives 25f. A zero or negative duration yields 0f instead of
                // dividing by zero.
                t.setProgress(
                    if (p.duration > 0) (p.position * 100 / p.duration).toInt().toFloat() else 0f
                )
            }
            18 -> {
                val p = (p1 as String)
                val t = this.target as RewardChecker
                val pageManager = t.pages as PageManager
                // The reward is granted only when every id in flatAd.rewardPages belongs to a
                // completed page of this ad. An empty rewards list always passes containsAll, so
                // the reward then fires as soon as the page is found.
                val page = pageManager.getPage(p)
                if (page != null) {
                    val flatAd = page.flatAd
                    val ads = page.flatAd.pages
                    val destination = ArrayList<BillboardPage>()
                    for (element in ads) {
                        if (element.isCompleted) destination.add(element)
                    }
                    val ids = destination.map { it.id }
                    if (ids.containsAll(flatAd.rewardPages)) {
                        val callbacks = t.callbacks as AdCallbacks
                        AppLog.instance.info("Billboard", "Show", "Triggering ad reward")
                        callbacks.rewardListeners[p]?.forEach { it() }
                    }
                }
            }
            19 -> {
                val p = (p1 as String)
                val t = this.target as PageManager
                // Removes the page mapping for this ad id; remove ignores ids that are not
                // present.
                t.pagesByAdId.remove(p)
            }
            20 -> {
                val p = (p1 as FlatAd)
                // The FlatAd is wrapped in a one-item list, which is forwarded to the
                // AdDispatchLambda target.
                val list = listOf(p)
                (this.target as AdDispatchLambda).invoke(list)
            }
            22 -> {
                val p = (p1 as Boolean)
                val t = this.target as StoredDataManager
                // Flushes all buffered changes through one editor. Containers write themselves
                // first, then pending values by type, then removals. Because removals come last, a
                // key that is both set and removed ends up removed.
                val edit = t.preferences.edit()
                val values = t.storedContainers.values
                for (i in values) i.writeTo(edit)
                // Only String, Int, Long, Boolean and Float values reach the editor; values of
                // other types match no case and are not written.
                for ((key, value) in t.pendingValues) when (value) {
                    is String -> edit.putString(key, value); is Int -> edit.putInt(
                        key,
                        value
                    ); is Long -> edit.putLong(key, value); is Boolean -> edit.putBoolean(
                        key,
                        value
                    ); is Float -> edit.putFloat(key, value)
                }
                val iterator = t.removedKeys.iterator()
                while (iterator.hasNext()) edit.remove(iterator.next())
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so the buffers can be cleared right away.
                edit.apply()
                t.pendingValues.clear()
                t.removedKeys.clear()
            }
            23 -> {
                val p = (p1 as Boolean)
                val t = this.target as (() -> Unit)
                // The Boolean is ignored; the stored function runs whatever its value.
                t.invoke()
            }
            25 -> {
                val p = (p1 as Boolean)
                val t = this.target as (() -> Unit)
                t.invoke()
            }
            26 -> {
                val p = (p1 as Throwable)
                val t = this.target as Array<LogTag>
                // Builds an ERROR entry that carries the target's tags and the throwable, then
                // emits it.
                val logEntryBuilder = AppLog.instance.LogEntry(
                    logLevel = LogLevel.ERROR
                )
                logEntryBuilder.withTags(t)
                logEntryBuilder.throwable = p
                logEntryBuilder.log()
            }
            28 -> {
                val t = this.target as ActionLambda
                t.invoke()
            }
            else -> {
                // Reached by every kind outside 0 to 28; it expects a LogAggregate argument and a
                // MediationProxySelector target.
                val logAggregate = p1 as LogAggregate
                logAggregate.message = "Failure in proxy connection."
                logAggregate.putData("Proxy", (this.target as MediationProxySelector).proxyData)
                val urls = ArrayList<Any>()
                // Collects the Url data of each entry in the aggregate, skipping entries without
                // one, and attaches the list as Urls next to the proxy data.
                val iterator = logAggregate.entries.iterator()
                while (iterator.hasNext()) {
                    val url = (iterator.next() as LogEntryBuilder).data["Url"]
                    if (url != null) urls.add(url)
                }
                logAggregate.putData("Urls", urls)
            }
        }
    }
}

private val AdStateTracker.pendingTasks get() = observers

private val BillboardCallbackHandler.flatAdHolder get() = onboardAdsHolder

private val BillboardCallbackHandler.callbackStore get() = adStateNotifier

private val BillboardCallbackHandler.customTriggers get() = timing!!

private val AdViewController.view get() = elementView

private val AdViewController.viewAsView get() = elementView

private fun AdViewController.reportError(error: TapsellException) = onShowFailure(error)

/** A stored container writes itself through its own writeTo; kind 22 holds them untyped. */
private fun Any?.writeTo(editor: SharedPreferences.Editor) {
    when (this) {
        is PersistedList<*> -> writeTo(editor)
        is StoredMap<*> -> writeTo(editor)
    }
}

private fun AppLog.LogEntry(logLevel: LogLevel) = LogEntryBuilder(this, level = logLevel)

private fun LogEntryBuilder.withTags(tags: Array<LogTag>) {
    this.tags = tags.toList()
}

private fun ProgressIndicatorView.setProgress(value: Float) {
    progress = value
}

private var IconAd.isOnClickState: Boolean
    get() = pressed
    set(value) {
        pressed = value
    }
