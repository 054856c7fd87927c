/*
 * Sets up the Legacy Tapsell network in two stages. buildComponent looks up the session module and
 * stores it, with the core component, in static CoreUtils fields. initialize then starts the
 * Tapsell SDK and reports the registry built by the subclass. Subclass adapter getters read those
 * CoreUtils fields, so buildComponent must have run before initialize reaches
 * createAdapterRegistry.
 */
package ir.tapsell.mediation.adapter.legacy

import android.app.Application
import android.content.Context
import app.bootstrap.SdkComponentRegistry
import component.CoreComponent
import app.injection.ServiceModule
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName as AdNetworkType
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.core.CoreUtils
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.sdk.Tapsell
import legacyads.LegacyComponent
import legacyads.LegacyComponentImpl
import listener.InitListener
import mediator.RewardedAdProvider
import app.mediation.AdapterRegistry

/**
 * Abstract adapter that handles the shared initialization flow for Tapsell Legacy mode.
 * - Initializes the Tapsell SDK with the provided api key.
 * - Hands the adapter registry of the subclass to the init listener.
 *
 * @see AdapterRegistry
 * @see AdNetworkType.Legacy
 */
abstract class AbstractLegacyInitializer :
    AdapterInitializer<LegacyComponent>() {

    /**
     * Subclasses pass this type to AdapterRegistry, so every Legacy registry is tagged with it.
     */
    final override val adNetwork: AdNetworkType = AdNetworkType.Legacy
    final override val componentType = LegacyComponent::class.java

    /**
     * If applicationContext is not an Application, the SDK is not started and onInitFailed is
     * called instead.
     */
    final override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: InitListener
    ) {
        (context.applicationContext as? Application)?.let {
            // The SDK is started with the configured api key before createAdapterRegistry runs, so
            // adapters are built only after initialization.
            Tapsell.initialize(it, config.apiKey)
            listener.onInitSucceeded(createAdapterRegistry())
        } ?: listener.onInitFailed("Could not get application context needed to initialize.")
    }

    /**
     * Called once the Tapsell SDK has been initialized.
     * Concrete subclasses create and populate an [AdapterRegistry] with the
     * ad types they support.
     *
     * @return the configured [AdapterRegistry] for the Legacy ad network
     */
    abstract fun createAdapterRegistry(): AdapterRegistry

    /**
     * When the session module is missing, the exception is thrown before CoreUtils is written, so
     * earlier values stay in place.
     */
    @Throws(ComponentNotAvailableException::class)
    final override fun buildComponent(
        core: CoreComponent,
        mediator: RewardedAdProvider
    ): LegacyComponent {
        val session: ServiceModule =
            SdkComponentRegistry.getComponent(ServiceModule::class.java)
                ?: throw ComponentNotAvailableException(
                    "Could not obtain Tapsell component Session"
                )
        // These static fields are what LegacyInitializer's context() and its native adapter getter
        // read later.
        CoreUtils.coreComponent = core
        CoreUtils.sessionComponent = session
        // A new component is returned on every call, and LegacyInitializer's getters cast
        // getComponent() to this type.
        return LegacyComponentImpl()
    }
}
