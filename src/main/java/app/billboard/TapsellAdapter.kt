/*
 * Adapter that loads ads through one AdLoader and shows them by id. loadAd always builds a
 * Rewarded request for the zone id and passes it to the loader, together with a NetworkCourier
 * that carries the error handler. showAd looks up the mapped id in zoneAdIds and executes a
 * MultiTask with it and the impression reporter, or throws AdNotFoundException when the id is
 * unknown.
 */
package app.billboard

import adnetwork.state.RequestErrorHandler
import android.app.Activity
import app.bootstrap.AsyncRunner
import app.mediation.BaseAdAdapter
import app.mediation.ImpressionReporter
import app.mediation2.AdRequest
import app.billboard.BillboardNetwork as AdCallback
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName as AdNetwork
import ir.tapsell.sdk.NetworkCourier

internal class TapsellAdapter(
    private val loadCourier: AdLoader,
    private val callbackInfoProvider: AdCallback?,
    private val listenerNotifier: AdLoader
) : BaseAdAdapter() {
    internal val zoneAdIds = mutableMapOf<String, String>()

    /** What the show of a loaded ad reads (MultiTask kind 2): the loaded ads, pages and events. */
    internal val environment: AdShowEnvironment
        get() = AdShowEnvironment(
            com.google.android.gms.internal.auth.o_2.c!!.context,
            (loadCourier.notifier as NetworkCourier).c,
            android.support.v4.media.session.b_2.d,
            com.google.android.gms.internal.auth.o_2.b
        )

    /** The state notifier's holder, whose per-ad listener lists reach the show's reporter. */
    internal val eventSource: AdLoader
        get() = listenerNotifier

    override fun loadAd(request: AdRequest, port: RequestErrorHandler) {
        // The zone id is cast to String, so a zone id of any other type fails with
        // ClassCastException before loading starts.
        val adRequest: request.AdRequestBase =
            ir.tapsell.mediation.billboard.ad.load.AdRequest.Rewarded(
                request.zoneId as String
            )
        val courier = NetworkCourier(
            this,
            12,
            port
        )
        loadCourier.requestAds(adRequest, request.ids, courier)
    }

    override fun showAd(id: String, activity: Activity, itemInfo: ImpressionReporter) {
        zoneAdIds[id]?.let {
            AsyncRunner.execute(
                MultiTask(
                    this, 2,
                    it, itemInfo
                )
            )
        } ?: throw AdNotFoundException(AdNetwork.Tapsell, networkKey, id)
    }
}
