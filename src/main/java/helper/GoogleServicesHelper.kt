/*
 * Google Play services presence on the device, built by the core at start-up.
 */
package helper

import android.content.Context

class GoogleServicesHelper(val context: Context) {
    /** The advertising-id account of Play services; none here, as no Play services client is in the build. */
    val account: AdvertisingAccount? get() = null

    class AdvertisingAccount(val id: String?)
}
