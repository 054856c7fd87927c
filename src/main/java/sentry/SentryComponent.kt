/*
 * The SDK's crash and log reporting component, registered by SentryInitializer.
 */
package sentry

import app.components.Component
import component.CoreComponent

interface SentryComponent : Component {
    val coreComponent: CoreComponent
}
