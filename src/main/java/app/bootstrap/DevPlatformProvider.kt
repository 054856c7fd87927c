/*
 * The platform chosen at start-up by MediatorInitializer, read by reports.
 */
package app.bootstrap

import bootstrap.DevPlatform

object DevPlatformProvider {
    @JvmStatic
    var current: DevPlatform = DevPlatform.Invalid
}
