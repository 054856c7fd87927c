/*
 * The SDK's crash and log reporting component, registered by SentryInitializer: the reporter that
 * sends events, the captured log entries, the report data sources and the data source that other
 * components join.
 */
package sentry

import app.components.Component
import app.di.InstanceProvider
import app.sentry.EventListeners
import app.sentry.LogStorage
import app.sentry.SentryReporter
import component.CoreComponent

interface SentryComponent : Component {
    val coreComponent: CoreComponent
    val sentryReporter: InstanceProvider<SentryReporter>
    val logStorage: InstanceProvider<LogStorage>
    val eventListeners: InstanceProvider<EventListeners>
    val dataSource: InstanceProvider<ir.tapsell.mediation.sentry.SentryReporter>
}
