/*
 * Builds the SDK core's shared objects for one application context, each once, on first use. The
 * log handler becomes the logger's logcat writer when it is built.
 */
package bootstrap

import android.content.Context
import app.bootstrap.ConfigProvider
import app.bootstrap.CoreLifecycle
import app.bootstrap.InitState
import app.bootstrap.JsonObjectWrapper
import app.bootstrap.LogcatWriter
import app.bootstrap.TapsellStorage
import app.bootstrap.UserIdStore
import app.di.CachedProvider
import app.di.InstanceProvider
import app.logging.AppLog
import component.CoreComponent
import app.work.ResourceProvider
import helper.ApplicationInfoHelper
import helper.GoogleServicesHelper
import identity.UserIdProvider
import ir.tapsell.mediation.core.moshi.MoshiProvider

class CoreComponentImpl(override val context: Context) : CoreComponent {
    override val moshi: MoshiProvider = MoshiProvider()

    private val storageProvider = CachedProvider.wrap { TapsellStorage(moshi, context) }

    private val configStoreProvider = CachedProvider.wrap { JsonObjectWrapper(getStorage(), moshi) }

    override val lifecycleProvider: InstanceProvider<CoreLifecycle> = CachedProvider.wrap { CoreLifecycle() }

    internal val logHandlerProvider: InstanceProvider<LogcatWriter> = CachedProvider.wrap {
        LogcatWriter(configStoreProvider.get()).also { writer ->
            AppLog.writers.removeAll { it is LogcatWriter }
            AppLog.writers.add(writer)
        }
    }

    override val workerManagerInitCheckerProvider: InstanceProvider<InitState> =
        CachedProvider.wrap { InitState(lifecycleProvider.get(), context) }

    override val googleServicesHelperProvider: InstanceProvider<GoogleServicesHelper> =
        CachedProvider.wrap { GoogleServicesHelper(context) }

    override val configProvider: InstanceProvider<ConfigProvider> =
        CachedProvider.wrap { ConfigProvider(configStoreProvider.get(), getTaskScheduler(), userIdProvider()) }

    override val jsonObjectWrapper: InstanceProvider<JsonObjectWrapper> = configStoreProvider

    override val moshiProvider: InstanceProvider<MoshiProvider> = InstanceProvider { moshi }

    private val taskSchedulerProvider = CachedProvider.wrap { ResourceProvider(context, lifecycleProvider.get()) }

    private val userIdProviderProvider = CachedProvider.wrap { UserIdProvider(getStorage()) }

    override fun getStorage(): TapsellStorage = storageProvider.get()

    fun preferenceStore(): TapsellStorage = getStorage()

    override fun userIdProvider(): UserIdProvider = userIdProviderProvider.get()

    override fun context(): Context = context

    override fun appInfo(): ApplicationInfoHelper = ApplicationInfoHelper(context)

    override fun userIdStore(): UserIdStore = userIdProvider().userInfo

    override fun getTaskScheduler(): ResourceProvider = taskSchedulerProvider.get()

    fun coreService(): TapsellStorage = getStorage()

    fun config(): JsonObjectWrapper = configProvider.get().configStore

    /** The SDK's HTTP client, as the billboard network builds it (image loading). */
    override val okHttpClientProvider: InstanceProvider<okhttp3.OkHttpClient> = CachedProvider.wrap {
        app.bootstrap.ServiceFactory(ir.tapsell.sdk.ContextProvider(context), InstanceProvider { identity.UserInfoSource(context) }).get() as okhttp3.OkHttpClient
    }
}
