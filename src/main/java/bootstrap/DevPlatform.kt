/*
 * The platform the app that embeds the SDK is written for; Invalid when none matches.
 */
package bootstrap

enum class DevPlatform {
    Android,
    Invalid
}
