/*
 * Sets up session tracking at startup. It requires the Core and Sentry components from the
 * registry, builds a ServiceModule over the core component and takes the session and lifecycle
 * objects from it. It then registers that module under the name "Session" for later lookups. The
 * tracker is registered for the application's activity lifecycle callbacks so it sees activity
 * changes.
 */
package ir.tapsell.mediation.session

import android.app.Application
import android.content.Context
import app.bootstrap.AsyncRunner
import app.bootstrap.SdkComponentRegistry
import component.CoreComponent
import initializer.BaseInitializer
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.sdk.TapsellSdk
import sentry.SentryComponent
import app.injection.ActivityLifecycleTracker
import app.injection.AppLifecycleListener
import app.injection.ServiceModule
import app.injection.SessionContext
import app.injection.SessionCountInfo
import app.injection.SessionIdProvider
import app.pair.PairCache
import adnetwork.state.DispatchLambda

class SessionInitializer : BaseInitializer() {

    lateinit var sessionProvider: SessionContext
    lateinit var lifecycleListener: ActivityLifecycleTracker
    lateinit var appState: AppLifecycleListener
    lateinit var sentryDataProvider: SessionCountInfo

    /**
     * Throws ComponentNotAvailableException when Core or Sentry has not been registered, so both
     * must be initialized before this one.
     */
    @Throws(ComponentNotAvailableException::class)
    override fun initialize(context: Context) {
        val coreComponent = SdkComponentRegistry.getComponent(CoreComponent::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Core")

        val sentryComponent = SdkComponentRegistry.getComponent(SentryComponent::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Sentry")

        val component = ServiceModule(coreComponent)

        lifecycleListener = (component.lifecycleRelays.get() as PairCache).let(::ActivityLifecycleTracker)
        appState = component.appLifecycle.get() as AppLifecycleListener
        sessionProvider = component.sessionContext.get() as SessionContext
        val autoIncrementIdProvider = component.sessionIds.get() as SessionIdProvider
        // The data source is handed to TapsellSdk and is then combined with the id provider into
        // SessionCountInfo.
        val dataSource = sentryComponent.dataSource.get().also(TapsellSdk::setDataSource)
        sentryDataProvider = SessionCountInfo(autoIncrementIdProvider, dataSource)

        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleListener)
        SdkComponentRegistry.register("Session", ServiceModule::class.java, component)

        AsyncRunner.execute {
            DispatchLambda(this, 10)()
        }
    }
}
