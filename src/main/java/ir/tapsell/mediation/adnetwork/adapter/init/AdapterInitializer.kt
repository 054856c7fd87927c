/*
 * Base of a network's initializer: buildComponent makes the network's component from the core and
 * mediator components (registered by its type, where the network's classes look it up), and
 * initialize starts the network and answers through the listener.
 */
package ir.tapsell.mediation.adnetwork.adapter.init

import android.content.Context
import app.bootstrap.SdkComponentRegistry
import app.components.Component
import component.CoreComponent
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import listener.InitListener
import mediator.RewardedAdProvider

abstract class AdapterInitializer<C : Component> {
    private var component: C? = null

    abstract val adNetwork: AdNetworkName

    abstract val componentType: Class<C>

    abstract fun buildComponent(core: CoreComponent, mediator: RewardedAdProvider): C

    abstract fun initialize(context: Context, config: AdNetworkConfig, listener: InitListener)

    fun getComponent(): C = component ?: throw IllegalStateException("The ${adNetwork.name} component was not built")

    /** Builds and registers the component, then starts the network. */
    fun start(core: CoreComponent, mediator: RewardedAdProvider, config: AdNetworkConfig, listener: InitListener) {
        component = buildComponent(core, mediator)
        SdkComponentRegistry.register(adNetwork.name, componentType, component!!)
        initialize(core.context, config, listener)
    }
}
