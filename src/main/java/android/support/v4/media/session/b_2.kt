/*
 * Static holder of the SDK (not the support library): G builds the label-driven JSON factory
 * that the polymorphic configurers fill.
 */
package android.support.v4.media.session

import app.json.PolymorphicAdapterFactory

object b_2 {
    @JvmStatic
    fun G(baseType: Class<*>, labelKey: String): PolymorphicAdapterFactory = PolymorphicAdapterFactory(baseType, labelKey)

    @JvmStatic var d: app.billboard.PageRegistry? = null
    @JvmStatic var f: engine.ElementStateNotifier? = null
    @JvmStatic var g: onboard.OnboardAdsManager? = null
    @JvmStatic var j_2: app.billboard.PageRegistry? = null
    @JvmStatic internal var n: app.billboard.TapsellAdapter? = null
    @JvmStatic var c: adapters.BannerAdapter? = null
    @JvmStatic var i: adapters.ShowCourier? = null
    /** dp to pixels with the context's display density (BannerPage's banner frame). */
    @JvmStatic
    fun Q(context: android.content.Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    @JvmStatic var b: app.billboard.AdStateTracker? = null
    /** The mediator lifecycle. */
    @JvmStatic var o: adstate.AdStateHolder? = null
    /** The consent status store. */
    @JvmStatic internal var r_2: adnetwork.state.ConsentStatusStore? = null
    @JvmStatic internal var q: app.mediation.impl.Mediator? = null
    @JvmStatic internal fun R(): ir.tapsell.mediation.report.AdReportStore = (app.bootstrap.SdkComponentRegistry.getComponent(mediator.RewardedAdProvider::class.java) as adnetwork.state.RegistryProvider).reportStore
}
