/*
 * The SDK's clock component, registered by ClockInitializer.
 */
package clock

import app.components.Component
import component.CoreComponent

interface ClockComponent : Component {
    val coreComponent: CoreComponent
}
