/*
 * Builds the Legacy registry with adapters for five ad types. Each adapter is cached in a static
 * holder field on first request, so every registry shares the same instances. Most adapters take
 * the application context from CoreUtils.coreComponent. The native getter also reads the session's
 * lifecycle provider, so both must have been stored by buildComponent first.
 */
package ir.tapsell.mediation.adapter.legacy

import app.billboard.InterstitialLoadTask as InterstitialAdapter
import adapters.NativeAdapter
import ads.AdType
import android.content.Context
import bootstrap.CoreComponentImpl
import handles.AdsHandles
import holders.AdapterHolder
import ir.tapsell.mediation.core.CoreUtils
import ir.tapsell.sdk.BannerProviderHolder
import ir.tapsell.sdk.TapsellAdStore
import tapsell.adapter.LegacyBannerAdapter as BannerAdAdapter
import tapsell.adapter.NativeAdStore as BannerProvider
import legacyads.LegacyComponentImpl
import tapsell.adapter.PreRollAdProvider
import tapsell.adapter.RewardedAdAdapter
import tapsell.adapter.NativeVideoAdStore as VideoProvider
import app.mediation.AdapterRegistry

/**
 * [AdapterInitializer] for the Legacy mode of the Tapsell ad network.
 *
 * It registers adapters for the rewarded, interstitial, banner, native and pre-roll
 * ad types. Each adapter is created once and shared.
 *
 * @see AbstractLegacyInitializer for the core initialization flow.
 */
class LegacyInitializer : AbstractLegacyInitializer() {

    /**
     * PRE_ROLL is registered here in addition to the four types that the Billboard initializer
     * handles.
     */
    override fun createAdapterRegistry(): AdapterRegistry {
        return AdapterRegistry(adNetwork).apply {
            register(AdType.REWARDED, rewardedAdapter())
            register(AdType.INTERSTITIAL, interstitialAdapter())
            register(AdType.BANNER, bannerAdapter())
            register(AdType.NATIVE, nativeAdapter())
            register(AdType.PRE_ROLL, preRollAdapter())
        }
    }

    private fun rewardedAdapter(): RewardedAdAdapter {
        // The cast throws ClassCastException unless the component is LegacyComponentImpl; nothing
        // else reads its result.
        getComponent() as LegacyComponentImpl
        // The adapter is built from the stored context on the first call, and the cached
        // CoreUtils.rewardedAdapter is returned afterwards.
        if (CoreUtils.rewardedAdapter == null) {
            CoreUtils.rewardedAdapter = RewardedAdAdapter(context())
        }
        return CoreUtils.rewardedAdapter!!
    }

    private fun interstitialAdapter(): InterstitialAdapter {
        getComponent() as LegacyComponentImpl
        if (AdapterHolder.interstitialAdapter == null) {
            AdapterHolder.interstitialAdapter = InterstitialAdapter(context())
        }
        return AdapterHolder.interstitialAdapter
    }

    private fun bannerAdapter(): BannerAdAdapter {
        getComponent() as LegacyComponentImpl
        if (TapsellAdStore.bannerAdapter == null) {
            TapsellAdStore.bannerAdapter = BannerAdAdapter(context())
        }
        return TapsellAdStore.bannerAdapter
    }

    private fun nativeAdapter(): NativeAdapter {
        getComponent() as LegacyComponentImpl
        // The provider holders below are filled only inside this guard, so they are set on the
        // first native request unless something has set them earlier.
        if (TapsellAdStore.nativeAdapter == null) {
            if (BannerProviderHolder.bannerProvider == null) {
                BannerProviderHolder.bannerProvider = BannerProvider()
            }
            if (AdsHandles.videoProvider == null) {
                // This reads CoreUtils.sessionComponent, which stays unset until buildComponent
                // succeeds.
                CoreUtils.sessionComponent.appLifecycle.get()
                val videoProvider = VideoProvider()
                AdsHandles.videoProvider = videoProvider
            }
            // The result is discarded, but the cast inside context() still fails here if the core
            // component is not CoreComponentImpl.
            this.context()
            val adapter = NativeAdapter(2)
            TapsellAdStore.nativeAdapter = adapter
        }
        return TapsellAdStore.nativeAdapter
    }

    private fun preRollAdapter(): PreRollAdProvider {
        getComponent() as LegacyComponentImpl
        // The pre-roll provider follows the same pattern: it is built once from the stored context
        // and then read from AdapterHolder.
        if (AdapterHolder.preRollAdapter == null) {
            AdapterHolder.preRollAdapter = PreRollAdProvider(context())
        }
        return AdapterHolder.preRollAdapter
    }

    /** Application context held by the core component. */
    private fun context(): Context = (CoreUtils.coreComponent as CoreComponentImpl).context

}
