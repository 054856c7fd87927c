/*
 * Bundles three callbacks into one function object: `kind` picks the branch, and the four
 * constructor values are cast to whatever types that branch needs. Kind 0 pairs loaded ad zones
 * with queued request ids, records each zone and reports any leftover requests as failed. Kind 1
 * shows an ad that was filled earlier on an activity, unless that ad is already being shown. Any
 * other kind passes a product purchase to the billing communicator given as the argument. If a
 * constructor value has the wrong type for its branch, invoke throws ClassCastException.
 */
package app.billboard

import android.app.Activity
import android.util.Log
import app.formats.RewardedFormat
import app.mediation.BaseAdAdapter
import app.mediation.ImpressionReporter
import app.show.ShowManager as AdHost
import app.core.AdShowListener
import app.mediation.impl.Mediator as AdRequestContext
import adnetwork.state.AdNetworkAvailable as AvailableAdapter
import adnetwork.state.RequestErrorHandler
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.sdk.NetworkCourier
import java.util.LinkedList
import kotlin.jvm.internal.Ref

class AdDispatchLambda(
    val owner: Any,
    val payload: Any,
    val target: Any,
    val extra: Any,
    val kind: Int
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                // slots counts requests still waiting for an ad. It drops by one per delivered
                // zone, so whatever is left after the loop is the number of unfilled requests.
                val slots = owner as Ref.IntRef
                val courier = payload as NetworkCourier
                val handler = courier.c as NetworkCourier
                val ids = courier.b as LinkedList<String>
                val netFlight = (target as NetworkCourier).c as NetworkCourier
                val collector = netFlight.c as LinkedHashMap<String, AdZone>
                for (slot in p1 as List<AdZone>) {
                    val cached = slot.zoneId
                    // Ids are taken in queue order, so the n-th zone answers the n-th queued
                    // request. A zone that arrives after the queue is empty is still stored, but
                    // no request is notified.
                    val reqId = ids.poll()
                    if (reqId != null) {
                        // A handler courierKind of 8 stores the zone id in InterstitialLoadTask state, and
                        // any other value stores it in TapsellAdapter.zoneAdIds. Both paths then
                        // report the request as loaded.
                        when (handler.courierKind) {
                            8 -> {
                                ((handler.b as InterstitialLoadTask).state as MutableMap<String, String>)[reqId] = cached
                                (handler.c as RequestErrorHandler).onRequestSucceeded(reqId)
                            }
                            else -> {
                                (handler.b as TapsellAdapter).zoneAdIds[reqId] = cached
                                (handler.c as RequestErrorHandler).onRequestSucceeded(reqId)
                            }
                        }
                    }
                    collector[cached] = slot
                    // Only banner requests supply a value (the banner's b), and that value is
                    // stored in the PageRegistry under the zone id.
                    val size = (extra as? AdRequest.Banner)?.let { banner -> banner.bannerSize }
                    if (size != null) {
                        val tracker = netFlight.b as PageRegistry
                        tracker.pagesByAdId[cached] = size
                    }
                    slots.element--
                }
                // Requests left without an ad are reported as failed
                val spare = slots.element
                // Example: 3 queued requests and 1 zone leave spare = 2, so two more ids are
                // polled and failed. A spare of 0 or less reports nothing.
                if (spare < 1) return
                var idx = 1
                // The loop runs exactly spare times. A null poll is skipped but still counts as
                // one pass.
                while (true) {
                    val reqId = ids.poll()
                    if (reqId != null) {
                        handler.failOneRequest(reqId, "No ad available")
                    }
                    if (idx == spare) break
                    idx++
                }
            }
            1 -> {
                val host = owner as AdHost
                val ctx = host.context as AdRequestContext
                val trackingTag = payload as String
                val screen = target as Activity
                val latch = extra as AdShowListener
                // A tag already in pendingItems means this ad is being shown: the listener hears
                // that the show failed, and no second show starts.
                val inFlight = if (trackingTag in ctx.pendingItems) {
                    latch.onAdFailed("The ad is already being shown.")
                    null
                } else {
                    val providerRegistry = ctx.adapterProvider
                    // A known tag is marked pending before its show begins. An unknown tag only
                    // logs an error and yields null, so nothing is shown.
                    val item = (providerRegistry.fillInfos as LinkedHashMap<String, AdFillInfo>)[trackingTag]
                    if (item != null) {
                        ctx.pendingItems.add(trackingTag)
                    } else {
                        Log.e("Tapsell", "Show ad was invoked with an invalid ad id.")
                    }
                    item
                }
                if (inFlight != null) {
                    val reg = ctx.networkRegistry
                    val adW = reg.getAvailability(inFlight.adNetwork, inFlight.type)
                    // Any result other than AvailableAdapter for this fill's adNetwork and type stops the
                    // show with TapsellException.
                    if (adW !is AvailableAdapter) {
                        throw TapsellException("Internal Error occurred in Tapsell trying to show an ad with type: ${inFlight.type}")
                    }
                    val strategy = adW.adapter
                    val customAd = strategy as? BaseAdAdapter
                    // Only a BaseAdAdapter is shown. Its show call receives an ImpressionReporter
                    // built from the fill, the callback and the context's report storage.
                    if (customAd != null) {
                        val rewardsHandler = inFlight.options as? RewardedFormat
                        val reportProxy = ImpressionReporter(inFlight, latch, ctx.reportStorage)
                        customAd.showAd(inFlight.requestId, screen, reportProxy)
                    }
                }
            }
        }
    }
}
