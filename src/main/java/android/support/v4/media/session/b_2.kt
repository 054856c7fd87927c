/*
 * Static holder of the SDK (not the support library): G builds the label-driven JSON factory
 * that the polymorphic configurers fill.
 */
package android.support.v4.media.session

import app.json.PolymorphicAdapterFactory

object b_2 {
    @JvmStatic
    fun G(baseType: Class<*>, labelKey: String): PolymorphicAdapterFactory = PolymorphicAdapterFactory(baseType, labelKey)
    @JvmStatic var o: app.di.Container? = null
    @JvmStatic internal var q: app.mediation.impl.Mediator? = null
    @JvmStatic internal fun R(): ir.tapsell.mediation.report.AdReportStore = (app.bootstrap.ComponentRegistry2.getComponent(mediator.RewardedAdProvider::class.java) as adnetwork.state.RegistryProvider).reportStore
}
