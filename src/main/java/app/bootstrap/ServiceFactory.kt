/*
 * A provider whose get builds one of three objects, chosen by index: 0 builds an OkHttpClient, 1
 * builds a TapsellStorage, and any other value builds a ContextService. Both injected providers
 * are queried on every get, and their results are cast to the types that branch needs. The
 * supplied providers must therefore match the index, or get throws ClassCastException. Each call
 * creates a new instance, and the secondary constructor fixes the index at 0.
 */
package app.bootstrap

import android.content.Context
import app.di.InstanceProvider
import ir.tapsell.mediation.core.moshi.MoshiProvider
import ir.tapsell.sdk.ContextProvider
import identity.UserInfoSource
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

class ServiceFactory(
    private val dependencyProvider: InstanceProvider<Any>,
    contextProvider: ContextProvider,
    private val index: Int
) : InstanceProvider<Any> {
    /**
     * Held under the InstanceProvider type; each branch casts its get result to Context.
     */
    private val contextProvider: InstanceProvider<Any> = contextProvider

    /**
     * Takes its arguments in the opposite order from the primary constructor and always selects
     * the OkHttpClient branch.
     */
    constructor(contextProvider: ContextProvider, dependencyProvider: InstanceProvider<Any>) : this(dependencyProvider, contextProvider, 0)

    override fun get(): Any {
        when (index) {
            0 -> {
                val context = contextProvider.get() as Context
                val userInfoHolder = dependencyProvider.get() as UserInfoSource
                // Calls run on HttpExecutor.executor, and the interceptors from
                // AsyncRunner.buildInterceptors are added in list order, which is the order
                // requests pass through them.
                val okHttpClient = OkHttpClient.Builder()
                    .dispatcher(Dispatcher(HttpExecutor.executor))
                    .apply {
                        AsyncRunner.buildInterceptors(userInfoHolder).forEach { interceptor ->
                            addInterceptor(interceptor)
                        }
                    }.build()
                return okHttpClient
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
            1 -> {
                val moshi = dependencyProvider.get() as MoshiProvider
                val context = contextProvider.get() as Context
                return TapsellStorage(moshi, context)
            }
            else -> {
                val dependency = dependencyProvider.get() as ServiceDependency
                val context = contextProvider.get() as Context
                return ContextService(dependency, context)
            }
        }
    }

}
