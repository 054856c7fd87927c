/*
 * The SDK core component: what CoreInitializer builds and registers, and what the other
 * initializers look up to reach the core's shared objects.
 */
package component

import android.content.Context
import app.bootstrap.ConfigProvider
import app.bootstrap.CoreLifecycle
import app.bootstrap.InitState
import app.bootstrap.JsonObjectWrapper
import app.bootstrap.TapsellStorage
import app.bootstrap.UserIdStore
import app.components.Component
import app.di.InstanceProvider
import app.work.ResourceProvider
import helper.ApplicationInfoHelper
import helper.GoogleServicesHelper
import identity.UserIdProvider
import ir.tapsell.mediation.core.moshi.MoshiProvider

/**
 * The network initializers get this component in AdapterInitializer.buildComponent, next to the
 * mediator component. It is also what InitTask reads from AdHolder.coreComponent. When that slot
 * is null, InitTask returns before it fetches any network.
 */
interface CoreComponent : Component {
    /**
     * AdapterInitializer.start passes this context to each network's initialize.
     */
    val context: Context
    val moshi: MoshiProvider
    /**
     * InitTask's last step completes readyActions on this lifecycle, after every pending network
     * has been tried and the consent task has run.
     */
    val lifecycleProvider: InstanceProvider<CoreLifecycle>
    val workerManagerInitCheckerProvider: InstanceProvider<InitState>
    /**
     * The helper this yields reports a null advertising account in every case.
     */
    val googleServicesHelperProvider: InstanceProvider<GoogleServicesHelper>
    val configProvider: InstanceProvider<ConfigProvider>
    val jsonObjectWrapper: InstanceProvider<JsonObjectWrapper>
    val moshiProvider: InstanceProvider<MoshiProvider>

    fun getStorage(): TapsellStorage

    fun userIdProvider(): UserIdProvider

    fun context(): Context

    fun appInfo(): ApplicationInfoHelper

    fun userIdStore(): UserIdStore

    fun getTaskScheduler(): ResourceProvider

    val okHttpClientProvider: InstanceProvider<okhttp3.OkHttpClient>
}
