/*
 * Builds the adapter registry for the Billboard network and maps four ad types to adapters that
 * are created on first request and kept in static holder fields, so every registry built later
 * gets the same instances. The adapter getters draw on shared helpers for the load courier,
 * listener notifier, listener store and ad repository. These helpers all route through
 * listenerStore(), so one ListenerStore is behind every notifier and repository. Each adapter
 * getter first casts getComponent() to BillboardComponentImpl, so any other component type fails
 * before an adapter is built.
 */
package ir.tapsell.mediation.adapter.billboard

import app.billboard.PageRegistry as AdRepository
import adapters.BannerAdapter
import app.billboard.BillboardManagers as BillboardComponentImpl
import app.billboard.AdLoader as Courier
import app.billboard.InterstitialLoadTask as InterstitialAdapter
import app.billboard.BillboardEvents as ListenerStore
import adapters.NativeAdapter
import app.billboard.TapsellAdapter as RewardedAdapter
import adapters.ShowCourier
import ads.AdType
import android.support.v4.media.session.b_2
import com.google.android.gms.internal.auth.j
import com.google.android.gms.internal.auth.o_2
import courier.CourierHolder
import app.common.AdHolder
import ir.tapsell.mediation.billboard.AbstractBillboardInitializer
import ir.tapsell.sdk.LoaderHolder
import ir.tapsell.sdk.NetworkCourier
import app.mediation.AdapterRegistry

/**
 * Registers the Billboard adapters for the rewarded, interstitial, banner and native ad types.
 *
 * Every adapter and the couriers and notifiers it depends on are created once and shared.
 */
class BillboardAdapterInitializer : AbstractBillboardInitializer() {

    /**
     * Each call builds a fresh registry, but the getters return cached adapters, so two registries
     * hold the same four instances.
     */
    override fun createAdapterRegistry(): AdapterRegistry {
        return AdapterRegistry(adNetwork).apply {
            register(AdType.REWARDED, rewardedAdapter())
            register(AdType.INTERSTITIAL, interstitialAdapter())
            register(AdType.BANNER, bannerAdapter())
            register(AdType.NATIVE, nativeAdapter())
        }
    }

    private fun rewardedAdapter(): RewardedAdapter {
        // The cast checks the component type and throws ClassCastException if it is not
        // BillboardComponentImpl; nothing else reads its result.
        getComponent() as BillboardComponentImpl
        // The first call builds the adapter from the shared load courier, the result of j.z() and
        // the listener notifier, and later calls return the cached b_2.n.
        if (b_2.n == null) {
            b_2.n = RewardedAdapter(loadCourier(), j.z(), listenerNotifier())
        }
        return b_2.n!!
    }

    private fun interstitialAdapter(): InterstitialAdapter {
        getComponent() as BillboardComponentImpl
        if (o_2.i == null) {
            o_2.i = InterstitialAdapter(loadCourier(), j.z(), listenerNotifier())
        }
        return o_2.i!!
    }

    private fun bannerAdapter(): BannerAdapter {
        getComponent() as BillboardComponentImpl
        if (b_2.c == null) {
            // These calls fill the shared courier and notifier holders on the first banner
            // request, although BannerAdapter itself receives only the number shown.
            loadCourier()
            j.z()
            listenerNotifier()
            val adapter = BannerAdapter(0)
            LinkedHashMap<Any, Any>()
            LinkedHashMap<Any, Any>()
            b_2.c = adapter
        }
        return b_2.c!!
    }

    private fun nativeAdapter(): NativeAdapter {
        getComponent() as BillboardComponentImpl
        if (o_2.j_2 == null) {
            // The show courier comes first, and building it also fills the network courier,
            // repository and listener store holders.
            nativeAdShowCourier()
            listenerNotifier()
            loadCourier()
            val adapter = NativeAdapter(2)
            LinkedHashMap<Any, Any>()
            LinkedHashMap<Any, Any>()
            o_2.j_2 = adapter
        }
        return o_2.j_2!!
    }

    /** Shared courier that delivers native ads to be shown. */
    private fun nativeAdShowCourier(): ShowCourier {
        // j.f guards the whole block, so once it is set none of the inner holders are touched
        // again from here.
        if (j.f == null) {
            if (CourierHolder.networkCourier == null) {
                // NetworkCourier wraps AdHolder.adRepository, which is itself built on the shared
                // ListenerStore.
                CourierHolder.networkCourier = NetworkCourier(adRepository())
            }
            if (b_2.j_2 == null) {
                // This no-argument AdRepository is stored in b_2.j_2 and is a separate instance
                // from AdHolder.adRepository.
                b_2.j_2 = AdRepository()
            }
            listenerStore()
            if (b_2.i == null) {
                b_2.i = ShowCourier()
            }
            o_2.d!!.appLifecycle.get()
            j.f = ShowCourier()
        }
        return j.f!!
    }

    private fun adRepository(): AdRepository {
        // The repository is created with the shared ListenerStore and a 0 argument, and is then
        // cached for every later caller.
        if (AdHolder.adRepository == null) {
            AdHolder.adRepository = AdRepository(listenerStore(), 0)
        }
        return AdHolder.adRepository!!
    }

    /** Shared courier that loads ads from the network. */
    private fun loadCourier(): Courier {
        if (LoaderHolder.loadCourier == null) {
            LoaderHolder.loadCourier = Courier(o_2.V())
        }
        return LoaderHolder.loadCourier
    }

    /** Shared notifier that forwards ad events to the registered listeners. */
    private fun listenerNotifier(): Courier {
        // It wraps the same ListenerStore as adRepository(), so both see one set of listeners.
        if (AdHolder.listenerNotifier == null) {
            AdHolder.listenerNotifier = Courier(listenerStore())
        }
        return AdHolder.listenerNotifier!!
    }

    private fun listenerStore(): ListenerStore {
        // o_2.b is the single ListenerStore for this file, because every helper that needs one
        // calls this getter.
        if (o_2.b == null) {
            o_2.b = ListenerStore()
        }
        return o_2.b!!
    }

}
