/*
 * Starts the SDK's crash and log reporting: builds the Sentry component over the core component,
 * adds its log sink to the logger and registers the component under "Sentry". Then, on the SDK
 * worker, it sets up the reporter's HTTP API, the sink's config and the periodic report
 * (adnetwork.state.DispatchLambda kind 5). Needs Core.
 */
package ir.tapsell.mediation.sentry

import android.content.Context
import app.bootstrap.AsyncRunner
import app.bootstrap.SdkComponentRegistry
import app.logging.AppLog
import app.sentry.SentryLogger
import app.sentry.SentryReportScheduler
import adnetwork.state.DispatchLambda
import component.CoreComponent
import initializer.BaseInitializer
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import sentry.SentryComponent
import sentry.SentryComponentImpl
import app.sentry.SentryReporter as NetworkCourier

class SentryInitializer : BaseInitializer() {
    lateinit var networkCourier: NetworkCourier
    lateinit var sentryLogHandler: SentryLogger
    lateinit var schedulingController: SentryReportScheduler

    override fun initialize(context: Context) {
        val core = SdkComponentRegistry.getComponent(CoreComponent::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Core")
        val component = SentryComponentImpl(core)
        networkCourier = component.sentryReporter.get()
        sentryLogHandler = component.sentryLogger.get()
        schedulingController = component.reportScheduler.get()
        AppLog.writers.add(sentryLogHandler)
        SdkComponentRegistry.register("Sentry", SentryComponent::class.java, component)
        AsyncRunner.execute {
            DispatchLambda(this, 5)()
        }
    }
}
