/*
 * Not billing: the provider of the session state (SessionContext) over the providers of its parts.
 */
package app.billing

import app.bootstrap.JsonObjectWrapper
import app.bootstrap.TapsellStorage
import app.di.InstanceProvider
import app.injection.SessionContext
import app.injection.SessionIdProvider
import app.pair.PairCache
import app.work.ResourceProvider

/**
 * Assembles the session state from five separate providers.
 */
class SessionContextProvider(
    private val lifecycleNotifier: InstanceProvider<*>,
    private val sessionIdProvider: InstanceProvider<*>,
    private val workScheduler: InstanceProvider<*>,
    private val config: InstanceProvider<*>,
    private val storage: InstanceProvider<*>
) : InstanceProvider<SessionContext> {
    /**
     * Each get builds a new SessionContext and reads all five providers again. A provider whose
     * instance is not of the cast type makes the call throw ClassCastException.
     */
    override fun get(): SessionContext = SessionContext(
        lifecycleNotifier.get() as PairCache,
        sessionIdProvider.get() as SessionIdProvider,
        workScheduler.get() as ResourceProvider,
        config.get() as JsonObjectWrapper,
        storage.get() as TapsellStorage
    )
}
