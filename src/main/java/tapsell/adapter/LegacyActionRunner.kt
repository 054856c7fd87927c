/*
 * The Legacy network's kinds of the hub app.bootstrap.WorkActionRunner (6: banner filled, 7:
 * request failed, any other: show a full-screen ad), in the same slots and with the same bodies.
 * The hub stays in pending/ while its waterfall kind 2 waits for the mediator's MultiTask; until
 * it is back, the Legacy listeners and adapter import this class under the hub's name.
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler
import android.app.Activity
import app.mediation.AdPresenter
import app.mediation2.AdEventListener
import app.util.CollectionUtils
import ir.tapsell.mediation.adapter.legacy.adaptation.FullScreenAdProviderShowListener
import ir.tapsell.sdk.Tapsell
import ir.tapsell.sdk.TapsellShowOptions
import ir.tapsell.sdk.bannerads.TapsellBannerView

class LegacyActionRunner(
    val owner: Any?,
    val key: Any?,
    val value: Any?,
    val extra: Any?,
    val kind: Int,
) : () -> Unit {

    constructor(listener: AdEventListener, key: String, adapter: FullScreenAdapter, banner: TapsellBannerView) :
        this(adapter, key, banner, listener, 6)

    constructor(store: AdStore, listener: AdEventListener, key: String, message: String?) :
        this(store, key, listener, message, 7)

    override fun invoke() {
        when (kind) {
            6 -> {
                val adapter = owner as FullScreenAdapter
                val zoneId = key as String
                adapter.requests[zoneId] = value as TapsellBannerView
                ((extra as AdEventListener) as AbstractRequestHandler).onRequestSuccess(zoneId)
                CollectionUtils.getValue(adapter.shown, zoneId).value = true
            }

            7 -> {
                val message = (extra as String?) ?: ""
                ((value as AdEventListener) as AbstractRequestHandler).failRequest(key as String, message)
            }

            else -> {
                val info = key as FullScreenAdInfo
                val options = TapsellShowOptions()
                val listener = value as AdPresenter
                val provider = extra as AdStore
                val callback = FullScreenAdProviderShowListener(listener, provider)
                val activity = owner as Activity
                Tapsell.showAd(activity, info.zoneId, info.adId, options, callback)
            }
        }
    }
}
