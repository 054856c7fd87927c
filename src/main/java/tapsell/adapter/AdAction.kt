/*
 * Runs one step of a Tapsell ad flow, chosen by mode. The secondary constructors fix the mode and
 * put their arguments into the shared fields, and invoke casts them back. Mode 4 and any unmatched
 * mode issue the SDK ad request. Modes 0, 1 and 3 record a loaded ad in a store under its request
 * id, then report success or failure to the handler. Mode 2 wires a pre-roll loader into the
 * player registered for the request.
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler
import adnetwork.state.RequestErrorHandler
import android.content.Context
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import app.bootstrap.AsyncRunner
import app.bootstrap.DevPlatformProvider
import app.mediation2.AdEventListener
import app.platform.PlatformUtils
import app.tasks.AdStateRunnable
import ir.tapsell.mediation.adapter.legacy.adaptation.FullScreenAdProviderRequestListener as RequestForAdCallback
import ir.tapsell.sdk.Tapsell
import ir.tapsell.sdk.TapsellAdRequestOptions
import ir.tapsell.sdk.models.SdkPlatformEnum
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAd
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader

// Task shared by several ad flows; what each field holds depends on the mode.
class AdAction(
  val zoneId: String?,
  val listener: Any?,
  val callback: AdEventListener,
  val adId: Any?,
  val extraArg: Any?,
  val mode: Int
) : Function0<Unit> {

  /**
   * Request constructor (mode 4): zoneId stays zoneId, the store goes in listener, the handler in
   * callback, the request id in adId and the context in extraArg, which is the layout the else
   * branch reads back.
   */
  constructor(
    context: Context,
    zoneId: String,
    store: AdStore,
    handler: RequestErrorHandler,
    requestId: String
  ) : this(zoneId, store, handler, requestId, context, 4)

  /**
   * Pre-roll constructor (mode 2): the request id is kept in zoneId, the PlayerView in listener,
   * the provider in adId and the loader in extraArg.
   */
  constructor(
    callback: AdEventListener,
    requestId: String,
    provider: PreRollAdProvider,
    loader: ImaAdsLoader,
    playerView: PlayerView
  ) : this(requestId, playerView, callback, provider, loader, 2)

  /**
   * Native video constructor (mode 1): request id in zoneId, the ad in listener, the zone id in
   * adId and the store in extraArg.
   */
  constructor(
    store: NativeVideoAdStore,
    requestId: String,
    zoneId: String,
    ad: TapsellNativeVideoAd,
    callback: AdEventListener
  ) : this(requestId, ad, callback, zoneId, store, 1)

  override fun invoke() {
    when (mode) {
      1 -> {
        // NativeAdInfo.zoneId gets the real zone id, which this mode keeps in adId, and the ad
        // object becomes info.
        val info = NativeAdInfo(adId as String, listener as TapsellNativeVideoAd)
        val key = zoneId as String
        (extraArg as NativeVideoAdStore).ads[key] = info
        (callback as AbstractRequestHandler).onRequestSuccess(key)
      }
      2 -> {
        val key = zoneId as String
        (callback as AbstractRequestHandler).onRequestSuccess(key)
        val provider = adId as PreRollAdProvider
        val loader = extraArg as ImaAdsLoader
        // The loader is stored under the request id, the same key used to look up the player in
        // provider.playerBuilders.
        provider.loaders[key] = loader
        val player = provider.playerBuilders.getValue(key)
        val playerView = listener as PlayerView
        // Both providers always return this one loader and this one PlayerView, so ads for this
        // request are inserted locally into that view.
        player.setMediaSourceFactory(
          DefaultMediaSourceFactory(playerView.context).setLocalAdInsertionComponents(
            AdsLoaderProvider(loader), AdViewGroupProvider(playerView)
          )
        )
      }
      3 -> {
        val key = adId as String
        val store = listener as AdStore
        val action = zoneId?.let {
          // Here extraArg becomes FullScreenAdInfo.zoneId and the non-null zoneId field becomes
          // its adId.
          store.ads[key] = FullScreenAdInfo(extraArg as String, it)
          (callback as AbstractRequestHandler).onRequestSuccess(key)
        }
        if (action == null) {
          (callback as AbstractRequestHandler).failRequest(key, "Ad id is null")
        }
      }
      0 -> {
        val key = adId as String
        val store = listener as NativeAdStore
        val action = zoneId?.let {
          store.ads[key] = NativeAdInfo(extraArg as String, it)
          (callback as AbstractRequestHandler).onRequestSuccess(key)
        }
        if (action == null) {
          (callback as AbstractRequestHandler).failRequest(key, "Ad id is null")
          // Unlike mode 3, a failure here also schedules an AdStateRunnable with code 2 for the
          // same request id on the native store.
          AsyncRunner.submit(AdStateRunnable(store, 2, key))
        }
      }
      else -> {
        // The request is tagged as coming through mediation, with the current dev platform, and
        // the SDK answers through a RequestForAdCallback bound to the same store, handler, request
        // id and zone.
        val options = TapsellAdRequestOptions()
        options.setSdkPlatform(SdkPlatformEnum.MEDIATION)
        options.setDevPlatform(PlatformUtils.resolveDevPlatform(DevPlatformProvider.current))
        val requestId = adId as String
        Tapsell.requestAd(
          extraArg as Context,
          zoneId,
          options,
          RequestForAdCallback(listener as AdStore, callback as RequestErrorHandler, requestId, zoneId as String)
        )
      }
    }
  }
}
