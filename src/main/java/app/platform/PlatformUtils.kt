/*
 * Names the developer platform for the older ad SDK's request options.
 */
package app.platform

import bootstrap.DevPlatform

object PlatformUtils {
    fun resolveDevPlatform(platform: DevPlatform): String = platform.name
}
