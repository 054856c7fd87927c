/*
 * A single (Any?) -> Unit callback whose behaviour is chosen by kind, with owner and argument cast
 * differently in each branch. Building an instance with values of the wrong type therefore fails
 * with a ClassCastException only when it is invoked. Kinds 0, 7 and 8 forward clicks, and kinds 1
 * and 6 handle image loading. Kinds 2–5 react to a matching id, and kind 9 fails pending ad
 * requests. Kind 11 converts waterfall responses and passes the resulting map to the handler held
 * in owner. Kind 12 stores such a map, kind 13 logs a fetch error and retries, and kind 10 or any
 * unknown kind does nothing.
 */
package app.billboard

import android.content.Context
import android.widget.ImageView
import app.billboard.trigger.TriggerCallback
import app.bootstrap.StoredMap
import app.waterfall.WaterfallRepository
import app.billboard.PlayablePage as BillboardAdView
import app.logging.AppLog
import app.tornebex.TapsellPluginUtils.Companion as ViewUtils
import adnetwork.state.AdNetworkConfigRepository as WaterfallMapper
import app.scheduler.TaskCallbacks
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.network.model.WaterfallResponse
import ir.tapsell.sdk.NetworkCourier
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/**
 * Shared single-argument callback; [kind] selects the behaviour and [owner] and
 * [argument] hold the values it works on.
 */
internal class ResultHandler(
    private val owner: Any?,
    private val kind: Int,
    private val argument: Any?
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> (owner as WebAdView).onClick(argument as Context)
            1 -> {
                // A null value means the load succeeded, so the placeholder is cleared; a non-null
                // error is forwarded to the handler held in argument.
                val error = it as Throwable?
                if (error == null) {
                    ViewUtils.clearPlaceholder((owner as ViewCallback).imageView as ImageView)
                } else {
                    (argument as ResultHandler).invoke(error)
                }
            }
            2 -> {
                val id = it as String
                // The incoming id is non-null, so a null owner never matches and the action never
                // runs.
                if (id == owner as String?) {
                    (argument as TriggerCallback).invoke()
                }
            }
            3 -> {
                val id = it as String
                if (id == owner as String?) {
                    (argument as BillboardAction).invoke()
                }
            }
            4 -> {
                val id = it as String
                if (id == owner as String?) {
                    (argument as BillboardAction).invoke()
                }
            }
            5 -> {
                val id = it as String
                if (id == owner as String?) {
                    (argument as WebViewAction).invoke()
                }
            }
            6 -> {
                // The failure is reported to the element first, and only then is the placeholder
                // removed from its view.
                val ex = TapsellException("Element image could not be downloaded.")
                (owner as ImageElement).onShowFailure(ex)
                ViewUtils.clearPlaceholder(argument as ImageView)
            }
            7 -> (owner as WebAdView).onClick(argument as Context)
            8 -> (owner as BillboardAdView).onClick(argument as Context)
            9 -> {
                val error = it as Throwable
                AppLog.logger.warn("Billboard", "Error trying to fetch new ads", error)
                // The count is read once, and one queued zone id is polled per step. With count 3
                // and two ids queued, two requests fail; the third poll returns null and is
                // skipped. A count of zero or less does nothing.
                val count = (owner as Ref.IntRef).element
                for (i in 1..count) {
                    val message = "Error trying to fetch new ads: ${error.message}"
                    val holder = argument as NetworkCourier
                    val zoneId = (holder.b as LinkedList<*>).poll() as String?
                    if (zoneId != null) {
                        (holder.c as NetworkCourier).failOneRequest(zoneId, message)
                    }
                }
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val response = it as Map<String, WaterfallResponse>
                // Each key is a zone id and becomes the waterfall's second constructor argument;
                // its items are converted by the mapper held in argument.
                val waterfalls = response.mapValues { entry ->
                    Waterfall(
                        entry.value.id,
                        entry.key,
                        entry.value.adType(),
                        (argument as WaterfallMapper).convertToAdConfigs(entry.value.items())
                    )
                }
                (owner as ResultHandler).invoke(waterfalls)
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val captured = it as Map<String, Waterfall>
                // The logged count is the size of the captured map, not how many entries are
                // actually stored below.
                AppLog.logger.info(
                    "Mediator", "Waterfall", "Default waterfall was captured for all zones",
                    "ZoneCount" to captured.size
                )
                val stored = (owner as WaterfallRepository).defaultWaterfalls as StoredMap<Waterfall>
                for (entry in captured.entries) {
                    // Existing entries are kept. If A and B are captured and A is already stored,
                    // only B is added.
                    if (!stored.containsKey(entry.key)) {
                        stored.put(entry.key, entry.value)
                    }
                }
                (argument as TaskCallbacks).onSuccess()
            }
            13 -> {
                val error = it as Throwable
                AppLog.logger.error(
                    "Mediator", "Waterfall", "Error trying to fetch zoneId waterfall", error,
                    "zoneId" to (owner as String?)
                )
                ((argument as TaskCallbacks).onRetry as FetchFailureCallback).invoke()
            }
        }
    }
}
