/*
 * Builds the Sentry component's objects over the core component, each once, on first use.
 */
package sentry

import app.bootstrap.ServiceFactory
import app.di.CachedProvider
import app.di.InstanceProvider
import app.network.SchedulerProvider
import app.sentry.DeviceIdHelper
import app.sentry.DeviceInfoHelper
import app.sentry.DeviceInfoProvider
import app.sentry.EventListeners
import app.sentry.LogStorage
import app.sentry.SentryComposer
import app.sentry.SentryConfig
import app.sentry.SentryLogger
import app.sentry.SentryReportScheduler
import app.sentry.SentryReporter
import component.CoreComponent
import helper.ApplicationInfoHelper
import identity.UserInfoSource
import ir.tapsell.sdk.ContextProvider
import okhttp3.OkHttpClient

/**
 * config and composer are private, so the reporter, logger and scheduler built here all share the
 * same SentryConfig instance.
 */
class SentryComponentImpl(override val coreComponent: CoreComponent) : SentryComponent {
    /**
     * The context is read from the core once, when the component is constructed.
     */
    private val context = coreComponent.context

    /**
     * The core's config store is read only on the first get, not when the component is built.
     */
    private val config = CachedProvider.wrap { SentryConfig(coreComponent.configProvider.get().configStore) }

    /**
     * The helpers inside are created fresh the first time the composer is built, all over the same
     * context.
     */
    private val composer = CachedProvider.wrap {
        SentryComposer(
            context,
            config.get(),
            DeviceIdHelper(context),
            coreComponent.googleServicesHelperProvider.get(),
            ApplicationInfoHelper(context),
            DeviceInfoHelper(context),
            DeviceInfoProvider(context)
        )
    }

    /**
     * Building the reporter first also builds config and composer, and it makes a new HTTP client
     * through schedulerProvider.
     */
    override val sentryReporter: InstanceProvider<SentryReporter> = CachedProvider.wrap {
        SentryReporter(coreComponent.moshi, schedulerProvider(), composer.get(), config.get())
    }

    // The SDK's HTTP client, as the core's API client builds it.
    private fun schedulerProvider() = SchedulerProvider(
        ServiceFactory(ContextProvider(context), InstanceProvider { UserInfoSource(context) }).get() as OkHttpClient
    )

    override val logStorage: InstanceProvider<LogStorage> = CachedProvider.wrap { LogStorage() }

    override val eventListeners: InstanceProvider<EventListeners> = CachedProvider.wrap { EventListeners() }

    /**
     * This wraps eventListeners.get(), so listeners joined through the data source are the same
     * object the eventListeners provider hands out.
     */
    override val dataSource: InstanceProvider<ir.tapsell.mediation.sentry.SentryReporter> =
        CachedProvider.wrap { ir.tapsell.mediation.sentry.SentryReporter(eventListeners.get()) }

    /**
     * The logger and reportScheduler both fetch the core's task scheduler on their first get, and
     * the logger writes into the shared logStorage.
     */
    val sentryLogger: InstanceProvider<SentryLogger> =
        CachedProvider.wrap { SentryLogger(config.get(), logStorage.get(), coreComponent.getTaskScheduler()) }

    val reportScheduler: InstanceProvider<SentryReportScheduler> =
        CachedProvider.wrap { SentryReportScheduler(config.get(), coreComponent.getTaskScheduler()) }
}
