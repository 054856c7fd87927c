/*
 * The SDK's clock component, registered by ClockInitializer: the time of the NTP server once a
 * sync has succeeded.
 */
package clock

import app.components.Component
import component.CoreComponent

interface ClockComponent : Component {
    val coreComponent: CoreComponent

    /** The NTP server's current time in epoch milliseconds, or null before a successful sync. */
    fun ntpTime(): Long?
}
