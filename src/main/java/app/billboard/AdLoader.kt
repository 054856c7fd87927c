/*
 * Requests ads for a placement from a config API and routes the results through callbacks.
 * notifier keeps whatever object its constructor received, and only requestAds reads it.
 * requestAds requires an instance built with the NetworkCourier constructor, because it casts
 * notifier to that type and takes the API and device info from that courier's callback.
 * createLoader is a separate helper that ImageElement uses to pick an image loader.
 */
package app.billboard

import android.content.Context
import app.common.AdHolder
import app.device.DeviceInfoSource
import request.AdRequestBase as AdPlacement
import app.logging.AppLog
import app.billboard.PageRegistry as AdRegistry
import app.billboard.BillboardEvents as AdCallbacks
import app.billboard.BillboardImageLoader as ImageLoaderContract
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.sdk.NetworkCourier
import java.util.LinkedList
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient

internal class AdLoader {
    val notifier: Any?

    /** The page registry of an instance built with the AdRegistry constructor. */
    val holder: Any? get() = notifier

    /** The state notifier of an instance built with the AdCallbacks constructor. */
    val events: Any? get() = notifier

    constructor(holder: AdRegistry) {
        notifier = holder
    }

    constructor(context: Context, client: OkHttpClient?) {
        notifier = context
    }

    constructor(adStateNotifier: AdCallbacks) {
        notifier = adStateNotifier
    }

    constructor(courier: NetworkCourier?) {
        notifier = courier
    }

    /**
     * The counter starts at the number of ids and is shared by the status and error callbacks. For
     * example, ids [a, b, c] give counter 3 and a call to loadAds(3, …), while a single id goes
     * through loadAd with the status callback wrapped in a DispatchLambda.
     */
    fun requestAds(adPlacement: AdPlacement, mediationIds: List<String>, listener: NetworkCourier?) {
        // The LinkedList is a copy, so the caller's list is not shared with exhaustedNotifier.
        val adIterator = LinkedList(mediationIds)
        val remainingAds = mediationIds.size
        val exhaustedNotifier = NetworkCourier(
            adIterator,
            10,
            listener
        )
        val notifier = this.notifier as NetworkCourier
        val counter = Ref.IntRef().apply { element = remainingAds }
        val statusCallback = AdDispatchLambda(counter, exhaustedNotifier, notifier, adPlacement, 0)
        val errorCallback = ResultHandler(counter, 9, exhaustedNotifier)
        val callback = notifier.callback as BillboardNetwork
        val api = callback.api as ConfigApi
        val deviceInfoSource = callback.deviceInfoSource as DeviceInfoSource
        // An empty id list also takes the else branch and calls loadAds with a count of 0.
        if (remainingAds == 1) {
            val successCallback = DispatchLambda(statusCallback, 20)
            AdHolder.enqueue(
                api.loadAd(
                    AdRequestModel(adPlacement, AdHolder.applicationId, deviceInfoSource.collectDeviceInfo())
                ),
                DispatchingLambda(successCallback, 2, callback, adPlacement),
                errorCallback
            )
        } else {
            AdHolder.enqueue(
                api.loadAds(
                    remainingAds,
                    AdRequestModel(adPlacement, AdHolder.applicationId, deviceInfoSource.collectDeviceInfo())
                ),
                DispatchingLambda(statusCallback, 1, callback, adPlacement),
                errorCallback
            )
        }
    }

    companion object {
        /** Runs [factory] and returns its image loader, or null when it fails. */
        @JvmStatic
        fun createLoader(
            name: String,
            factory: () -> Any?
        ): ImageLoaderContract? {
            // runCatching catches any Throwable, so a class-loading error from a missing library
            // also turns into null. The factory must return an ImageLoaderContract, because the
            // cast in onSuccess runs outside runCatching.
            val result = runCatching(factory)
            result.onSuccess {
                it as ImageLoaderContract
                AppLog.debug("Utils", "Start using $name for image loader")
            }
            result.onFailure {
                AppLog.debug("Utils", "Failed to initialize $name image loader")
            }
            return result.getOrNull() as ImageLoaderContract?
        }
    }
}
