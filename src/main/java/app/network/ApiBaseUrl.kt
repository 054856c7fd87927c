/*
 * The setting that points the SDK's servers at this machine: the system property
 * tapsell.apiBaseUrl, read here only, else the ad server stand-in on its usual local port. It is
 * the default of the SDK config key apiBaseUrl until the config server sends one.
 */
package app.network

object ApiBaseUrl {
    const val PROPERTY = "tapsell.apiBaseUrl"

    val value: String
        get() = System.getProperty(PROPERTY) ?: "http://127.0.0.1:8080/"
}
